/*
 * Closes the panel on every touch event and returns false, so the input view still handles the
 * touch itself.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class JmessageDetailsInputTouchListener implements View.OnTouchListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsInputTouchListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
		this.activity.onPanelClosed(true);
		return false;
    }
}
