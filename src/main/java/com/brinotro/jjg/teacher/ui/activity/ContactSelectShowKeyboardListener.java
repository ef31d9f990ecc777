/*
 * On click, asks the input method manager to show the soft keyboard for the search field, using
 * the SHOW_IMPLICIT flag.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ContactSelectShowKeyboardListener implements View.OnClickListener {
	final ContactSelectActivity activity;

	ContactSelectShowKeyboardListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
