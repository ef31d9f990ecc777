package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch while searching hides the keyboard; returning false lets the event pass on.
 */
final class ContactSelectTouchListener implements View.OnTouchListener {
	final ContactSelectActivity activity;

	ContactSelectTouchListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view,
			MotionEvent event) {
		if (activity.state == SelectState.STATE_SEARCH)
			ContactSelectActivity.hideSearchKeyboard(activity);
		return false;
	}
}
