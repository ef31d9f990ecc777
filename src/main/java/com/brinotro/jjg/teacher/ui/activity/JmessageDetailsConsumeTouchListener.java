/*
 * Consumes every touch by returning true, so the view's own touch handling does not run for it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class JmessageDetailsConsumeTouchListener implements View.OnTouchListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsConsumeTouchListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
		return true;
    }
}
