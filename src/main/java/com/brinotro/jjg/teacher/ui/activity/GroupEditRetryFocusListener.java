/*
 * Button of the name-taken alert from GroupEditFailureCallback: refocuses the name field, selects
 * its whole text so typing replaces it, shows the keyboard and closes the alert.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class GroupEditRetryFocusListener implements DialogInterface.OnClickListener {

	final GroupEditFailureCallback owner;

	GroupEditRetryFocusListener(GroupEditFailureCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.nameEdit.requestFocus();
		owner.activity.nameEdit.selectAll();
		InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput opens the keyboard rather than toggling it.
		imm.showSoftInput(owner.activity.nameEdit, 0);
		dialog.dismiss();
	}
}
