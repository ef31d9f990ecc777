/*
 * Moves focus to the name field and toggles the soft keyboard for it when clicked; unlike the
 * dialog variant, the existing text is not selected.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ProfileFocusClickListener implements View.OnClickListener {

	final ProfileEditActivity activity;

	ProfileFocusClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.nameEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(activity.nameEdit.getApplicationWindowToken(),
				0, 0);
	}

}
