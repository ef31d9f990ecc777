package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.dialog.InputCallback;

final class GroupEditNameCallback implements InputCallback {

	final GroupEditActivity activity;

	GroupEditNameCallback(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextEntered(String text) {
		// Passes the entered password unchanged to the activity, which closes the group with it.
		activity.closeGroup(text);
	}
}
