package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

/**
 * 选择圈子类型监听器
 *
 */
final class GroupEditTypePickerListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditTypePickerListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Item position decides the secret flag in the item listener, so the order of typeOptionStrings
		// matters.
		new SafeAlertBuilder(activity)
				.setItems(GroupEditActivity.typeOptionStrings, new GroupEditTypePickerItemListener(this)).show();
	}
}
