/*
 * A tap on the input view closes the panel by calling onPanelClosed(true).
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class JmessageDetailsInputClickListener implements View.OnClickListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsInputClickListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
	    this.activity.onPanelClosed(true);
    }
}
