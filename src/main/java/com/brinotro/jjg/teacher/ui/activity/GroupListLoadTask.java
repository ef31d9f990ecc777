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
		AccountApi.listMyGroups().execute(null);
		activity.allGroups = JgroupDao.listNonClosedJgroups();
		// The first load fetches the suggested groups and keeps them; later loads only apply the
		// operation returned by the opened group screen to them.
		if (activity.ownedGroups == null) {
			AccountApi request = AccountApi.suggestedGroups();
			request.execute(null);
			activity.ownedGroups = request.getGroups();
		} else {
			GroupListActivity.updateGroupStatus(activity.ownedGroups, activity.filterType, activity.filterValue);
		}
	}
}
