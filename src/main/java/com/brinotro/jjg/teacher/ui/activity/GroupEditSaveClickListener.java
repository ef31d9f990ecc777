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
		// Validation and the request itself are handled by the activity's save.
		activity.save();
	}
}
