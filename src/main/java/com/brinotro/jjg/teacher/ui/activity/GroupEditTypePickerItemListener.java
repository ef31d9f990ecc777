/*
 * Item handler for the group type list: position 0 clears the secret flag through updateSecret,
 * and any other position sets it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupEditTypePickerItemListener implements DialogInterface.OnClickListener {

	final GroupEditTypePickerListener owner;

	GroupEditTypePickerItemListener(GroupEditTypePickerListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.updateSecret(which != 0);
	}
}
