/*
 * Hides the soft keyboard and inputHelper when a touch moves at least 10 pixels vertically between
 * down (action 0) and up (action 1).
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class JmessageDetailsHideInputTouchListener implements View.OnTouchListener {

	final JmessageDetailsActivity activity;

	private int         startY;

	JmessageDetailsHideInputTouchListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case 0:
				this.startY = ((int) event.getY());
				break;
			case 1:
				int i = (int) event.getY();
				// Down at y=100 and up at 108 differ by 8, so the keyboard stays; up at 115 hides
				// it.
				if (Math.abs(i - this.startY) >= 10) {
					InputMethodManager inputMethodManager = (InputMethodManager) this.activity.inputEdit
							.getContext().getSystemService("input_method");
					inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit
							.getWindowToken(), 0);
					this.activity.inputHelper.hide();
				}
			default:
				;
		}
		// Returns false so the view still receives the touch.
		return false;
    }
}
