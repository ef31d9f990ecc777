/*
 * Closes the panel when the view is focused; it checks v.isFocused() instead of the hasFocus
 * argument.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class JmessageDetailsInputFocusListener implements View.OnFocusChangeListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsInputFocusListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onFocusChange(View v, boolean hasFocus) {
		if (v.isFocused())
			this.activity.onPanelClosed(true);
    }
}
