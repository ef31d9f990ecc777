/*
 * Task callback that ignores status and error and always asks GroupListActivity to refresh its
 * list once the task ends.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GroupListRefreshCallback implements TaskCallback {

	final GroupListActivity activity;

	GroupListRefreshCallback(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, AppException e, Bundle data) {
		activity.refreshList();
	}
}
