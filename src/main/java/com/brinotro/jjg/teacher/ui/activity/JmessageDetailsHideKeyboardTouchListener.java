/*
 * Hides the soft keyboard for inputEdit on any touch event when the input method reports itself
 * active, without consuming the touch.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class JmessageDetailsHideKeyboardTouchListener implements View.OnTouchListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsHideKeyboardTouchListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity
				.getSystemService("input_method");
		if (inputMethodManager.isActive())
			inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), 0);
		// Returning false lets the touched view handle the event as usual.
		return false;
    }
}
