package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupEditRefreshClickListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditRefreshClickListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Delegates to the activity so tapping retries the same load path.
		activity.refresh();
	}
}
