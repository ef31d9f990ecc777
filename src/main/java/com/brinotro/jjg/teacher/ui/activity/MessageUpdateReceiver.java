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
		String gId = intent.getStringExtra(BroadcastActions.EXTRA_GROUP_ID);
		String newCombinId = intent.getStringExtra(BroadcastActions.EXTRA_NEW_COMBIN_ID);
		String oldCombinId = intent.getStringExtra(BroadcastActions.EXTRA_OLD_COMBIN_ID);
		// Compares the group id with itself, so any non-null group id passes.
		if ((gId != null && gId.equals(gId))) {
			int index = DataUtils.indexOfCombinId(oldCombinId, (ArrayList) activity.adapter.items);
			if (index != -1) {
				activity.adapter.items.remove(index);
			}
			// True when newCombinId sorts before the last, oldest, item, meaning it lies beyond
			// the loaded range and is not inserted.
			boolean newIdExists = (activity.adapter.items.size() > 0 && newCombinId.compareTo(((MessageStoreItem) activity.adapter.items
					.get(activity.adapter.items.size() - 1)).combinId) < 0);
			if (!newIdExists && DataUtils.indexOfCombinId(newCombinId, (ArrayList) activity.adapter.items) == -1) {
				String where = String.format("combin_id=%s", DatabaseUtils.sqlEscapeString(newCombinId));
				List<? extends AbstractStoreItem> items = activity.messageStore.queryMessages(where, 1);
				if (items != null && items.size() == 1) {
					MessageStoreItem item = (MessageStoreItem) items.get(0);
					// The insertion index keeps the list in combin id order.
					int pos = DataUtils.insertionIndexOf(newCombinId, (ArrayList) activity.adapter.items);
					if (item != null) {
						activity.adapter.items.add(pos, item);
					}
				}
				activity.adapter.notifyDataSetChanged();
			}
		}

	}

}
