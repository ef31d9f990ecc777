/*
 * Flips the camera screen between two capture modes on each click: state 1 becomes 2 with the
 * video icon, any other state becomes 1 with the photo icon, then the controls are refreshed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.R;

final class FlashToggleListener implements View.OnClickListener {
    final CameraActivity activity;

    private FlashToggleListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    FlashToggleListener(CameraActivity cameraActivity, byte b) {
        this(cameraActivity);
    }

    public final void onClick(View v) {
        int newIcon;
        if (this.activity.cameraState == 1) {
            this.activity.cameraState = 2;
            newIcon = R.drawable.camera_mode_video;
            CameraActivity cameraActivity = this.activity;
        } else {
            this.activity.cameraState = 1;
            newIcon = R.drawable.camera_mode_photo;
            // Returning to state 1 also resets recording through the activity.
            CameraActivity.resetRecording(this.activity);
        }
        this.activity.modeIcon.setImageResource(newIcon);
        this.activity.updateControls();
    }
}
