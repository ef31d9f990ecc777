/*
 * Reacts to camera errors: only when the camera server has died does it release the camera,
 * restart the preview and update the controls, and every other error code is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.hardware.Camera;

final class CameraErrorCallback implements Camera.ErrorCallback {
	
	final CameraActivity activity;

	private CameraErrorCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	CameraErrorCallback(CameraActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void onError(int error, Camera camera)
	{
		switch (error)
		{
			case Camera.CAMERA_ERROR_SERVER_DIED:
			{
				activity.releaseCamera();
				activity.startPreview();
				activity.updateControls();
				break;
			}

			default:
				break;
		}
	}
	
}
