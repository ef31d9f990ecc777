/*
 * Confirm button of the quit dialog in GroupEditActivity, which asks the activity to quit the
 * group and then closes the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupEditConfirmDialogListener implements DialogInterface.OnClickListener {

	final GroupEditActivity activity;

	GroupEditConfirmDialogListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The quit starts before the dialog closes.
		activity.quitGroup();
		dialog.dismiss();
	}
}
