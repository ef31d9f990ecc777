package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class GroupListLoadTask extends BackgroundTask {

	final GroupListActivity activity;

	GroupListLoadTask(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadData(Bundle data) {
		// Joined groups are refreshed before the local non-closed list is read.
		AccountApi.refreshJoinedGroups().execute(null);
		activity.jgroups = JgroupDao.listNonClosedJgroups();
		// The first load fetches page one and keeps the cursor; later loads page through the
		// stored request.
		if (activity.listRequest == null) {
			AccountApi request = AccountApi.listGroups();
			request.execute(null);
			activity.listRequest = request.getNextRequest();
		} else {
			GroupListActivity.dispatchResult(activity.listRequest, activity.offset, activity.pageSize);
		}
	}
}
