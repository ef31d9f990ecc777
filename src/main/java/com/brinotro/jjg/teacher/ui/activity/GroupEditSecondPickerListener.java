package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class GroupEditSecondPickerListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditSecondPickerListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Item order in quitOptionStrings decides the flag passed by the item listener.
		new SafeAlertBuilder(activity)
				.setItems(
						GroupEditActivity.quitOptionStrings,
						new GroupEditSecondPickerItemListener(this)).show();
	}
}
