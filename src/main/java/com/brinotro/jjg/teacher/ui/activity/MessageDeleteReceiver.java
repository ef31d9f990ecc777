/*
 * Broadcast receiver that removes a message from the activity's timeline when the broadcast
 * carries a deleted-message combinId; a null or empty id is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinotro.jjg.teacher.util.BroadcastActions;

final class MessageDeleteReceiver extends BroadcastReceiver {

	final GroupTimelineActivity activity;

	MessageDeleteReceiver(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String combinId = intent.getStringExtra(BroadcastActions.DELETED_MSG_COMBIN_ID);
		if (combinId != null && combinId.length() > 0) {
			GroupTimelineActivity.removeMessage(activity, combinId);
		}
	}

}
