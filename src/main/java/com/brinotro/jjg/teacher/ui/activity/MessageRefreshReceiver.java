/*
 * Broadcast receiver that redraws the timeline when an updated message's combinId is currently in
 * the adapter list. It changes no data itself, and only calls notifyDataSetChanged so the rows
 * bind to their items again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.ArrayList;

final class MessageRefreshReceiver extends BroadcastReceiver {

	final GroupTimelineActivity activity;

	MessageRefreshReceiver(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean refresh = false;
		String combinId = intent.getStringExtra(BroadcastActions.UPDATED_MSG_COMBIN_ID);
		if (combinId != null && combinId.length() > 0
				&& DataUtils.indexOfCombinId(combinId, (ArrayList) activity.adapter.messages) != -1) {
			refresh = true;
		}
		
		if (refresh) {
			activity.adapter.notifyDataSetChanged();
		}
	}

}
