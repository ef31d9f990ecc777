/*
 * Item handler for the quit option list: the first item passes false to updateDisableQuit, and
 * every other item passes true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupEditSecondPickerItemListener implements DialogInterface.OnClickListener {

	final GroupEditSecondPickerListener owner;

	GroupEditSecondPickerItemListener(GroupEditSecondPickerListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.updateDisableQuit(which != 0);
	}
}
