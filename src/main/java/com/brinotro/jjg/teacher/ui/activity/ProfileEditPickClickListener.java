/*
 * Opens the area dialog at level 0, the first step of the two-step pick that
 * AreaPickerDialogListener carries on.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ProfileEditPickClickListener implements View.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileEditPickClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ProfileEditActivity.showAreaDialog(activity, 0);			
	}
	
}
