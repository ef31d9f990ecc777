/*
 * Closes the profile edit screen with a slide-right animation once saving ends, whether or not it
 * succeeded; a failure is first passed to dispatchRequest with -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class ProfileSaveCallback implements TaskCallback {
	
	final ProfileEditActivity activity;

	ProfileSaveCallback(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTaskResult(int result, AppException e, Bundle callbackData)
	{
		activity.dismissDialog();

		if (result != 0)
		{
			activity.dispatchRequest(result, e, -1);
		}

		activity.finish();
		activity.overridePendingTransition(R.anim.pull_slide_right_in, R.anim.pull_slide_right_out);
	}
	
}
