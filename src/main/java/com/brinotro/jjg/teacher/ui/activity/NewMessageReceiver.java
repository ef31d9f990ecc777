/*
 * Broadcast receiver that records a pending new message and its combinId on the activity, and
 * refreshes the timeline at once only while the activity is running.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewMessageReceiver extends BroadcastReceiver {

	final GroupTimelineActivity activity;

	NewMessageReceiver(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hasPendingInsert = true;
		activity.pendingCombinId = intent.getStringExtra("combinId");
		if (activity.isRunning()) {
			activity.refreshTimeline();
		}
	}
}
