/*
 * Camera autofocus callback that reports completion through CameraActivity.showFocusDone on the
 * controller's activity, whether or not focusing succeeded, since the state flag is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraAutoFocusClickListener controller;

    AutoFocusListener(CameraAutoFocusClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean state, Camera util) {
        CameraActivity.showFocusDone(this.controller.activity);
    }
}
