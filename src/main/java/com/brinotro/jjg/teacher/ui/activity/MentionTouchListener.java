/*
 * Hides the keyboard on any touch and returns false, so the touched view still handles the event
 * normally.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class MentionTouchListener implements View.OnTouchListener {
	
	final PublishMentionActivity activity;

	MentionTouchListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		PublishMentionActivity.hideKeyboard(activity);
		return false;
	}
	
}
