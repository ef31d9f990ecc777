/*
 * Shows the loaded map bitmap on success; on failure it reports the error and closes the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class PlaceLoadCallback implements TaskCallback {
	
	final PlaceActivity activity;

	PlaceLoadCallback(PlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTaskResult(int result, AppException e,
			Bundle callbackData)
	{
		activity.dismissDialog();

		if (result == 0)
		{
			activity.imageView.setImageBitmap(activity.bitmap);
		} else {
			// Code 120001 is the failure PlaceLoadTask raises when no bitmap came back, and it is
			// shown as a map-load toast; other codes go to dispatchRequest.
			if (result == 120001)
			{
				activity.toaster.showMessageRes(R.string.map_load_failed, Toast.LENGTH_LONG);
			} else {
				activity.dispatchRequest(result, e, -1);
			}
			activity.finish();
		}
		
	}
	
}
