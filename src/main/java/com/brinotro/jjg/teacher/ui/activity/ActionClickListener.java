/*
 * Click handler that makes the shared GroupTimelineActivity refresh its timeline whenever the
 * bound view is tapped.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	final GroupTimelineActivity activity;

	ActionClickListener(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshTimeline();
	}

}
