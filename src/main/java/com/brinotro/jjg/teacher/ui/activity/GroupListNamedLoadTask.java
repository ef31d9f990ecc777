package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class GroupListNamedLoadTask extends BackgroundTask {

	final GroupListActivity activity;
	final String groupId;

	GroupListNamedLoadTask(GroupListActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void loadData(Bundle data) {
		// The first call starts the search; later calls only apply the operation returned by the
		// opened group screen to the stored results.
		if (activity.searchGroups == null) {
			AccountApi request = AccountApi.searchGroups(groupId);
			request.execute(null);
			activity.searchGroups = request.getGroups();
		} else {
			GroupListActivity.updateGroupStatus(activity.searchGroups, activity.filterType, activity.filterValue);
		}
	}
}
