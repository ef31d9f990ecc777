/*
 * Handles the result of a RefreshTimelineTask. Success redraws the list and 403 shows a forbidden
 * toast. A 404 shows a not-found toast and deletes the local copy of the task's message. Any other
 * code goes to dispatchRequest with 0.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class RefreshTimelineCallback implements TaskCallback {

	final RefreshTimelineTask task;

	RefreshTimelineCallback(RefreshTimelineTask task) {
		this.task = task;
	}

	@Override
	public void onResult(int taskCode, AppException ex, Bundle result) {
		if (taskCode == 403) {
			
			task.activity.toaster.showMessageRes(R.string.message_force_refresh_forbidden, Toast.LENGTH_LONG);
		} else if (taskCode == 0) {
			
			task.activity.adapter.notifyDataSetChanged();
		} else if (taskCode == 404) {
			
			task.activity.toaster.showMessageRes(R.string.message_force_refresh_not_found, Toast.LENGTH_LONG);
			GroupTimelineActivity.deleteLocalMessage(task.activity, task.combinId);
		} else {
			task.activity.dispatchRequest(taskCode, ex, 0);
		}
	}

}
