package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * When inputHelper is GONE, only the keyboard is hidden; otherwise the panel is closed.
 */
final class JmessageDetailsBottomClickListener implements View.OnClickListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsBottomClickListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.inputHelper.isShowing() == View.GONE)
			this.activity.hideKeyboard();
		else
			this.activity.onPanelClosed(true);

	}
}
