/*
 * Background step that finds the oldest real message shown in the adapter and loads up to 25
 * stored items older than it into olderItems, holding dataLock throughout. Both buffers are
 * cleared first, so LoadMessagesCallback only sees this run's results.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.database.DatabaseUtils;
import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.AbstractStoreItem;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.SendCommentTask;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.List;

final class LoadOlderMessagesTask extends BackgroundTask {

	final GroupTimelineActivity activity;

	LoadOlderMessagesTask(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(Bundle args) {
		synchronized (activity.dataLock) {
			activity.olderItems.clear();
			activity.systemItems.clear();
			int size = activity.adapter.messages.size();
			if (size == 0) {
				return;
			}
			String combinId = null;
			long sinceMsgId = 0;
			// Walks from the end of the list. Trailing items of itemType 1 are collected into
			// systemItems so the callback can remove them, and the first item of any other type
			// supplies the anchor. If every item is of type 1, the anchor stays null and nothing
			// is queried.
			for (int i = size - 1; i >= 0; --i) {
				MessageStoreItem item = (MessageStoreItem) activity.adapter.messages.get(i);
				if (item.itemType != 1) {
					combinId = item.combinId;
					sinceMsgId = DataUtils.parseIdPrefix(combinId);
					break;
				} else {
					//System Item加到systemItems里，以在刷新时删除
					activity.systemItems.add(item);
					continue;
				}
			}

			if (combinId == null) {
				return;
			}
			
			try {
				new SendCommentTask(0, sinceMsgId, activity.groupNum).execute((Bundle) null);
				
				String where = String.format("combin_id<%s", DatabaseUtils.sqlEscapeString(combinId));
				List<? extends AbstractStoreItem> items = activity.combinStore.queryItems(where, 25);
				if (items.size() > 0) {
					synchronized (activity.olderItems) {
						for (AbstractStoreItem i : items) {
							activity.olderItems.add((MessageStoreItem) i);
						}
					}
				}
			} catch (AppException e) {
				throw e;
			}
		}
	}
}
