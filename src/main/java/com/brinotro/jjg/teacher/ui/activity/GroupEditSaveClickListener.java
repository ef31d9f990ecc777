package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * 保存监听器
 *
 */
final class GroupEditSaveClickListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditSaveClickListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity checks the quit right and asks for confirmation.
		activity.confirmQuitGroup();
	}
}
