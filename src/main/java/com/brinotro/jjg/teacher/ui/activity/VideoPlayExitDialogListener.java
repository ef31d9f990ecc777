/*
 * Handles the exit dialog. Choice 0 stops playback and resumes the video if the dialog had paused
 * it, and every choice then dismisses the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class VideoPlayExitDialogListener implements DialogInterface.OnClickListener {

    private VideoPlayExitDialogListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    VideoPlayExitDialogListener(VideoPlayActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                VideoPlayActivity.stopPlayback(this.activity);
                if (!this.activity.pausedByDialog) {
                    break;
                }

                VideoPlayActivity.resumeVideo(this.activity);
                break;
            }
            default:
                break;
        }

        // Reached for every choice, including ones other than 0.
        dialog.dismiss();
    }

    final VideoPlayActivity activity;
}
