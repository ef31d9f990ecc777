package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupEditRefreshClickListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditRefreshClickListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Asks for the password before closing the group.
		activity.confirmCloseGroup();
	}
}
