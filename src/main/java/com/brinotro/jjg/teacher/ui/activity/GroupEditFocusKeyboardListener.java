/*
 * Click handler that moves focus to the group name field of GroupEditActivity and toggles the soft
 * keyboard for its window.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// 编辑圈名的监听器
final class GroupEditFocusKeyboardListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditFocusKeyboardListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nameEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling rather than showing means a second tap hides a keyboard that is already open.
		imm.toggleSoftInputFromWindow(activity.nameEdit.getApplicationWindowToken(), 0, 0);
	}
}
