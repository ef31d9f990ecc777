/*
 * Takes a photo when the shutter is tapped, and runs autofocus first when the camera supports it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class CameraShutterClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraShutterClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public final void onClick(View v) {
        // The check and the mark happen under one lock, so a second tap that arrives after the
        // first has marked the stop returns here.
        synchronized (this) {
            if (activity.stopRequested) {
                return;
            }
            CameraActivity.markStopRequested(activity);
        }

        // Records the current orientation offset as the pending rotation before any capture
        // starts.
        activity.pendingRotation = activity.orientationOffset;
        if (CameraHelper.isAutoFocusSupported()) {
            CameraActivity.showFocusIndicator(activity);
            try {
                activity.camera.autoFocus(new CameraAutoFocusCallback(this));
                // If autoFocus starts, this method ends here. The direct capture below runs only
                // when autofocus is unsupported, or when it throws, after the focus hint has been
                // hidden.
                return;
            } catch (Exception ex) {
                new CameraHideHintRunnable(activity).run();
            }
        }
        CameraActivity.takePicture(activity, activity.camera, activity.pictureCallback);
    }
    
}
