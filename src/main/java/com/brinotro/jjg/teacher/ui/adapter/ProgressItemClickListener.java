/*
 * Handles the action button of a publish-progress row, whose tag is the ProgressItem set in
 * getView.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.CombinStore;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.util.DataUtils;

final class ProgressItemClickListener implements View.OnClickListener {
	final PublishProgressAdapter adapter;

	ProgressItemClickListener(PublishProgressAdapter owner) {
		adapter = owner;
	}

	@Override
	public final void onClick(View v) {
		// If the message still exists, it and its aggregate entry are removed together.
		// setTransactionSuccessful is reached only after both removals, and endTransaction runs in
		// finally.
		ProgressItem item = (ProgressItem) (v.getTag());
		if (item == null) {
			return;
		}
		Jmessage message = JmessageDao.findJmessage(item.messageId);
		if (message != null) {
			String aggregateKey = DataUtils.buildCombinId(message.createdAt
					.getTimeInMillis(), message.id);
			try {
				JJGApp.database.beginTransaction();
				// 删除这条记录
				JmessageDao.deleteJmessage(message.id);
				// 删除汇总
				CombinStore combinStore = CombinStore
						.forGroup(message.groupNum);
				combinStore.remove(aggregateKey);

				JJGApp.database.setTransactionSuccessful();
			} finally {
				JJGApp.database.endTransaction();
			}
		}

		// Runs even when the message is no longer found, so the progress entry is always cleared.
		DictionaryDao.removeEntry(
				"com.brinotro.dictionary.key.publish_progress", item.messageId);

		adapter.items.remove(item);
		// Goes through the adapter's override, which also empties its view cache before the list
		// redraws.
		adapter.notifyDataSetChanged();

		adapter.activity.addItem(item.messageId, item.createdAt);
	}
}
