/*
 * Runs when the newer-message load ends. A non-empty newerItems buffer replaces the whole adapter
 * list, and then the list is shown, the footer icon and hand guide are updated and the scroll
 * indicator is attached. An empty list leaves a loading message in the footer. Codes 404 and 403
 * delete the local group and close the activity, and any other nonzero code goes to
 * dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class RefreshDoneCallback implements TaskCallback {

	final GroupTimelineActivity activity;

	RefreshDoneCallback(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int taskCode, AppException exception, Bundle bundle) {
		// 这里负责把newMsg填充到list里
		if (!activity.newerItems.isEmpty()) {
			// Clearing first means the list holds only the newest batch after a refresh, so older
			// pages loaded earlier are dropped.
			activity.adapter.messages.clear();
			activity.adapter.messages.addAll(0, activity.newerItems);
			activity.newerItems.clear();
			activity.adapter.notifyDataSetChanged();
		}

		activity.listView.setVisibility(View.VISIBLE);

		GroupTimelineActivity.showFooterEndIcon(activity);

		if (activity.adapter.messages.size() == 0) {
			activity.footerTextView.setVisibility(View.VISIBLE);
			activity.footerTextView.setText(R.string.loading_message_text);
			activity.footerIcon.setVisibility(View.GONE);
		}

		activity.rotating = true;
		activity.topProgress.setVisibility(View.GONE);
		activity.adapter.notifyDataSetChanged();
		GroupTimelineActivity.showHandGuide(activity);

		activity.listView.setOnScrollListener(activity.scrollIndicator);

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
