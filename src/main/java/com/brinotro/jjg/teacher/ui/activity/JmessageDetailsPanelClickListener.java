/*
 * On a tap, posts a JmessageDetailsPanelShowTask to the activity handler to run 100 ms later
 * instead of showing the popup at once.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class JmessageDetailsPanelClickListener implements View.OnClickListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsPanelClickListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		this.activity.handler.postDelayed(new JmessageDetailsPanelShowTask(this), 100L);
    }
}
