/*
 * Holds the profile edit activity so a click on the bound view is forwarded to its static handler,
 * and the clicked view itself is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Delegates the click to ProfileEditActivity.openSignatureEditor.
 */
final class ProfileEditRefreshClickListener implements View.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileEditRefreshClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ProfileEditActivity.openSignatureEditor(activity);
		
	}
	
}
