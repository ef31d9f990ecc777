/*
 * Holds the profile edit activity so a click on the bound view is forwarded to its static handler,
 * and the clicked view itself is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Delegates the click to ProfileEditActivity.openIconPicker.
 */
final class ProfileEditOpenClickListener implements View.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileEditOpenClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ProfileEditActivity.openIconPicker(activity);
	}
	
}
