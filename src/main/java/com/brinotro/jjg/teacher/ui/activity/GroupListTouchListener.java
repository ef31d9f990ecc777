/*
 * Hides the search bar keyboard on any touch; returning false leaves the event to the view's
 * normal handling.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class GroupListTouchListener implements View.OnTouchListener {

	final GroupListActivity activity;

	GroupListTouchListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.searchBar.hideKeyboard();
		return false;
	}
}
