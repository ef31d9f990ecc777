/*
 * Runs after older messages are loaded. On success it appends the older batch to the end of the
 * adapter list. Whatever the outcome, it then refreshes the scroll indicator and the footer icon.
 * A 404 or 403 code deletes the local group record and closes the activity, and any other nonzero
 * code goes to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class LoadMessagesCallback implements TaskCallback {

	final GroupTimelineActivity activity;

	LoadMessagesCallback(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int taskCode, AppException exception, Bundle bundle) {
		if (taskCode == 0) {
			if (activity.olderItems.size() != 0) {
				// 如果contains系统消息的话，清除掉
				if (activity.systemItems.size() > 0) {
					// These are the trailing items of itemType 1 that LoadOlderMessagesTask
					// collected; removing them first keeps them from sitting between the existing
					// messages and the older batch.
					activity.adapter.messages.removeAll(activity.systemItems);
				}
				int index = activity.adapter.messages.size();
				activity.adapter.messages.addAll(index, activity.olderItems);
				activity.adapter.notifyDataSetChanged();
			}
		}

		activity.scrollIndicator.forceShowOnNextScroll();
		activity.scrollIndicator.onScroll(activity.listView, activity.listView.getFirstVisiblePosition(),
				activity.listView.getChildCount(), activity.listView.getCount());

		GroupTimelineActivity.showFooterEndIcon(activity);

		if (taskCode == 404) {
			
			activity.showToast(R.string.toast_this_jgroup_not_found, Toast.LENGTH_LONG);
			JgroupDao.deleteJgroup(activity.group.num);
			activity.finish();
		} else if (taskCode == 403) {
			activity.showToast(R.string.toast_forbidden_jgroup, Toast.LENGTH_LONG);
			JgroupDao.deleteJgroup(activity.group.num);
			activity.finish();
		} else if(taskCode != 0) {
			activity.dispatchRequest(taskCode, exception, -1);
		}
	}

}
