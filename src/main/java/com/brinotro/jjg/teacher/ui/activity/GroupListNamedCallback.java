/*
 * Result side of a named group lookup: whatever the status, it shows the search result for the
 * stored groupId and hides the list's progress bar.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GroupListNamedCallback implements TaskCallback {

	final GroupListActivity activity;
	final String groupId;

	GroupListNamedCallback(GroupListActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onResult(int status, AppException e, Bundle data) {
		activity.showSearchResult(groupId);
		activity.progressBar.hide();
	}
}
