/*
 * Starts camera autofocus on a tap, only when the activity has a camera, its cameraState equals 1
 * and autofocus is supported; the focus indicator is shown first.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class CameraAutoFocusClickListener implements View.OnClickListener {

	final CameraActivity	activity;

	CameraAutoFocusClickListener(CameraActivity cameraActivity) {
		this.activity = cameraActivity;
	}

	@Override
	public final void onClick(View v) {
		if ((this.activity.camera != null) && (this.activity.cameraState == 1)) {

		    if (CameraHelper.isAutoFocusSupported()) {
				CameraActivity.showFocusIndicator(this.activity);
				try {
					this.activity.camera.autoFocus(new AutoFocusListener(this));
				} catch (Exception e) {
					// If autoFocus throws, the hint-hiding runnable runs at once on this thread
					// instead of waiting for a focus callback.
					new CameraHideHintRunnable(this.activity).run();
				}
			}
		}
	}
}
