/*
 * Dialog button handler for GroupEditActivity that only closes the dialog, leaving the screen and
 * its data as they were.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupEditCancelDialogListener implements DialogInterface.OnClickListener {

	final GroupEditActivity activity;

	GroupEditCancelDialogListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
