/*
 * Dialog button handler that only dismisses the dialog, with no further effect on
 * GroupEditActivity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupEditDismissListener implements DialogInterface.OnClickListener {

	final GroupEditActivity activity;

	GroupEditDismissListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
