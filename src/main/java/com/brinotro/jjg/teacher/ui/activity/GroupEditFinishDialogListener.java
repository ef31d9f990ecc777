/*
 * Dialog button handler that closes the dialog and then finishes GroupEditActivity, leaving the
 * screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupEditFinishDialogListener implements DialogInterface.OnClickListener {

	final GroupEditActivity activity;

	GroupEditFinishDialogListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
