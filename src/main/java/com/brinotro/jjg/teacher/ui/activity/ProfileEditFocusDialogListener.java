/*
 * Dismisses the dialog and returns the name field to editing, with its text selected and the soft
 * keyboard toggled.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class ProfileEditFocusDialogListener implements DialogInterface.OnClickListener {

	final ProfileEditActivity activity;

	ProfileEditFocusDialogListener(ProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.nameEdit.requestFocus();
		activity.nameEdit.selectAll();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInputFromWindow flips the keyboard's current visibility rather than forcing it
		// open.
		imm.toggleSoftInputFromWindow(activity.nameEdit.getApplicationWindowToken(),
				0, 0);

	}

}
