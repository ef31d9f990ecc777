package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Delegates the click to ProfileEditActivity.refreshProfile.
 */
final class ProfileEditRefreshClickListener implements View.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileEditRefreshClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ProfileEditActivity.refreshProfile(activity);
		
	}
	
}
