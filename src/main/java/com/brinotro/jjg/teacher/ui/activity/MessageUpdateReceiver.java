/*
 * Broadcast receiver that swaps a replaced draft for its stored message in this group's timeline.
 * It removes the item under the old combinId, looks the new combinId up in the local store and
 * inserts it at the position that DataUtils.insertionIndexOf gives. Broadcasts for other groups
 * are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.brinotro.jjg.teacher.entity.AbstractStoreItem;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.util.BroadcastActions;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

final class MessageUpdateReceiver extends BroadcastReceiver {

	final GroupTimelineActivity activity;

	MessageUpdateReceiver(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String gId = intent.getStringExtra(BroadcastActions.REPLACED_DRAFT_GROUP_NUM);
		String newCombinId = intent.getStringExtra(BroadcastActions.REPLACED_DRAFT_COMBIN_ID);
		String oldCombinId = intent.getStringExtra(BroadcastActions.REPLACED_DRAFT_OLD_COMBIN_ID);
		if ((gId != null && gId.equals(activity.groupNum))) {
			int index = DataUtils.indexOfCombinId(oldCombinId, (ArrayList) activity.adapter.messages);
			if (index != -1) {
				activity.adapter.messages.remove(index);
			}
			// The list runs from newest to oldest, so this flag is true when the new id sorts
			// below the last, oldest loaded item; such a message falls outside the loaded range
			// and is not inserted.
			boolean newIdExists = (activity.adapter.messages.size() > 0 && newCombinId.compareTo(((MessageStoreItem) activity.adapter.messages
					.get(activity.adapter.messages.size() - 1)).combinId) < 0);
			if (!newIdExists && DataUtils.indexOfCombinId(newCombinId, (ArrayList) activity.adapter.messages) == -1) {
				String where = String.format("combin_id=%s", DatabaseUtils.sqlEscapeString(newCombinId));
				List<? extends AbstractStoreItem> items = activity.combinStore.queryItems(where, 1);
				if (items != null && items.size() == 1) {
					MessageStoreItem item = (MessageStoreItem) items.get(0);
					int pos = DataUtils.insertionIndexOf(newCombinId, (ArrayList) activity.adapter.messages);
					if (item != null) {
						activity.adapter.messages.add(pos, item);
					}
				}
				// This runs even when the lookup finds nothing, so the earlier removal still shows
				// on screen.
				activity.adapter.notifyDataSetChanged();
			}
		}

	}

}
