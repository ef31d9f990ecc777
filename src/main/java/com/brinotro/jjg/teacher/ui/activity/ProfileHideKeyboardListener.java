/*
 * Hides the soft keyboard using the gender label's window token, then asks the activity to show
 * dialog 7 through showDialogSafely.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ProfileHideKeyboardListener implements View.OnClickListener {
	
	final ProfileEditActivity activity;

	ProfileHideKeyboardListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.genderText.getApplicationWindowToken(), 0);
		activity.showDialogSafely(7);
		
	}
	
}
