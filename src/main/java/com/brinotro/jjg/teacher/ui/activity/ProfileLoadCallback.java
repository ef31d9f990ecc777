/*
 * Finishes loading the profile for editing: it works on a copy of the cached current profile,
 * fills the views from it and reports any request error.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class ProfileLoadCallback implements TaskCallback {
	
	final ProfileEditActivity activity;

	ProfileLoadCallback(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTaskResult(int result, AppException e, Bundle callbackData) {
		activity.dismissDialog();
		Profile profile = null;
		// With no cached profile a toast is shown and the activity finishes, and profile stays
		// null so fillViews is skipped.
		if (ProfileDao.getCurrentProfile() != null)
		{
			profile = ProfileDao.getCurrentProfile().copy();
		} else {
			Toast.makeText(activity, R.string.profile_load_failed, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		activity.profile = profile;
		if (activity.profile != null)
		{
			activity.fillViews();
		}
		// A failed request is still reported even when a cached profile was shown.
		if (result != 0)
		{
			activity.dispatchRequest(result, e, -1);
		}

	}
	
}
