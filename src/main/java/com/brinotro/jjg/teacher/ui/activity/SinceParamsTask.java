/*
 * Prepares the since value and the main-load flag in the task arguments before a load. With
 * messages on screen, since is derived from the first adapter item's combinId. With an empty list,
 * the recent stored items are queued into queuedItems, is_mainload becomes true and since comes
 * from the first of them.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.AbstractStoreItem;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.List;

/**
 * 填充since参数的准备动作
 * 
 */
final class SinceParamsTask extends BackgroundTask {

	final GroupTimelineActivity activity;

	SinceParamsTask(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(Bundle args) {
		synchronized (activity.dataLock) {
			long since = 0;
			boolean isMainLoad = false;
			List items = activity.adapter.messages;
			if (items != null && items.size() > 0) {
				since = DataUtils.parseIdPrefix(((MessageStoreItem) items.get(0)).combinId);
			} else {
				List<? extends AbstractStoreItem> targets = activity.combinStore.listRecent();
				if (targets != null && targets.size() != 0) {// 本地cache里有记录，这种情况同样要加载的客户端没有的记录，通过since来规定
					synchronized (activity.queuedItems) {
						for (AbstractStoreItem i : targets) {
							activity.queuedItems.add((MessageStoreItem) i);
						}
					}
					isMainLoad = true;
					since = DataUtils.parseIdPrefix(((AbstractStoreItem) targets.get(0)).combinId);
				}

			}

			// If neither source has items, since stays 0 and is_mainload stays false; args must be
			// non-null.
			args.putLong("since", since);
			args.putBoolean("is_mainload", isMainLoad);
		}
	}
}
