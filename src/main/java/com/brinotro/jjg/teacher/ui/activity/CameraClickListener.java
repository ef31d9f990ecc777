/*
 * Toggles camera recording on each click: an idle screen starts it, a recording one finishes it,
 * and the controls are then refreshed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class CameraClickListener implements View.OnClickListener {

    CameraClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.recording) {
            if (this.activity.startingRecording || this.activity.finishing) {
                // Returning here skips updateControls, so a click while a start or finish is
                // pending leaves the controls as they are.
                return;
            }
            else {
                CameraActivity.startRecording(this.activity);
            }
        }
        else if (this.activity.countdownSeconds < this.activity.maxCountdownSeconds - 1 && !this.activity.finishing) {
            CameraActivity.finishRecording(this.activity);
        }
        this.activity.updateControls();
    }

    final CameraActivity activity;
}
