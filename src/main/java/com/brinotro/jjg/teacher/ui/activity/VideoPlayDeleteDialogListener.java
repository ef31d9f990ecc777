/*
 * On any dialog button, resumes the video if the dialog had paused it; otherwise the click has no
 * effect.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class VideoPlayDeleteDialogListener implements DialogInterface.OnClickListener {

    VideoPlayDeleteDialogListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.pausedByDialog) {
            VideoPlayActivity.resumeVideo(this.activity);
        }
    }

    final VideoPlayActivity activity;
}
