/*
 * Dismisses the dialog on any button. Before that, it resumes playback if the activity had marked
 * playback to resume.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class MediaPlayDismissListener implements DialogInterface.OnClickListener {
    final StreamingMediaPlayActivity activity;
    
    MediaPlayDismissListener(StreamingMediaPlayActivity streamingMediaPlayActivity) {
        this.activity = streamingMediaPlayActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.resumeOnDismiss) {
            StreamingMediaPlayActivity.resumePlayback(activity);
            // The flag is cleared after resuming, so one mark resumes playback only once.
            StreamingMediaPlayActivity.clearResumeOnDismiss(activity);
        }
        dialog.dismiss();
    }
}
