/*
 * Background step that fills the activity's newerItems buffer with the most recent stored
 * messages. It holds dataLock throughout, so it does not interleave with the other load tasks. It
 * does nothing when auto refresh is off, and stops early when the message the background service
 * reports as latest is already in the local store. Otherwise it runs a SendCommentTask and reads
 * the recent items, which RefreshDoneCallback later moves into the adapter.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.database.DatabaseUtils;
import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.AbstractStoreItem;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.SendCommentTask;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.List;

/**
 * 加载新消息到区间
 */
final class LoadNewerMessagesTask extends BackgroundTask {

	final GroupTimelineActivity activity;

	long sinceId;

	public LoadNewerMessagesTask(GroupTimelineActivity activity, long since) {
		this.activity = activity;
		this.sinceId = since;
	}

	@Override
	public void execute(Bundle args) {
		synchronized (activity.dataLock) {
			if (!activity.autoRefreshEnabled) {
				return;
			}
			activity.insertPendingItem();
			if (BackgroundService.latestMessageId != null) {
				Jmessage jmsg = JmessageDao.findJmessage(BackgroundService.latestMessageId);
				String combinId = DataUtils.buildCombinId(jmsg.createdAt.getTimeInMillis(), jmsg.id);
				// The combinId is built from the latest message's creation time and id; if the
				// store already holds it, the buffer is left untouched.
				if (activity.combinStore.contains(combinId)) {
					return;
				}
			} 
			List<? extends AbstractStoreItem> items = null;
			
			try {
				sinceId = 0;
				new SendCommentTask(sinceId, 0,
						activity.groupNum).execute((Bundle) null);
				if (sinceId == 0) {
					items = activity.combinStore.listRecent();
				} else {
					String where = String.format("combin_id>%s",
							DatabaseUtils.sqlEscapeString(((MessageStoreItem) activity.adapter.messages.get(0)).combinId));
					items = activity.combinStore.queryItems(where, 25);
				}
			} catch (AppException e) {
				throw e;
			}

			// The buffer is replaced wholesale rather than merged.
			synchronized (activity.newerItems) {
				activity.newerItems.clear();
				for (AbstractStoreItem i : items) {
					activity.newerItems.add((MessageStoreItem) i);
				}
			}
		}
	}
}
