/*
 * Finishes auto-focus for the camera screen by showing focus as done and then taking the picture
 * with that screen's camera and picture callback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.hardware.Camera;

final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraShutterClickListener listener;

    CameraAutoFocusCallback(CameraShutterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // Runs even when success is false, so a failed focus still leads to a shot.
        CameraActivity.showFocusDone(listener.activity);
        CameraActivity.takePicture(listener.activity, listener.activity.camera, listener.activity.pictureCallback);
    }
}
