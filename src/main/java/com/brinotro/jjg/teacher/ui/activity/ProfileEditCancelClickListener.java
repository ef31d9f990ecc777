/*
 * Keeps the profile edit activity so a click on the bound view is forwarded to its static handler,
 * and the clicked view is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Delegates the click to ProfileEditActivity.openTodayPoints.
 */
final class ProfileEditCancelClickListener implements View.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileEditCancelClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ProfileEditActivity.openTodayPoints(activity);
	}
	
}
