/*
 * Button of the 403 alert from GroupEditFailureCallback, which closes the dialog and finishes
 * GroupEditActivity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupEditFailureDismissListener implements DialogInterface.OnClickListener {

	final GroupEditFailureCallback owner;

	GroupEditFailureDismissListener(GroupEditFailureCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.finish();
	}
}
