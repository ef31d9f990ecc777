/*
 * Click handler that moves focus to the description field of GroupEditActivity and toggles the
 * soft keyboard, so a tap can also close a keyboard already shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// 显示键盘监听器
final class GroupEditShowKeyboardListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditShowKeyboardListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.descEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(activity.descEdit.getApplicationWindowToken(), 0, 0);
	}
}
