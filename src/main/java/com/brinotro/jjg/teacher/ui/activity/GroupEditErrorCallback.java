/*
 * Handles the result of quitting a group: status 0 shows a success toast and finishes
 * GroupEditActivity, and any other status goes to the activity's shared request dispatch with -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GroupEditErrorCallback implements TaskCallback {

	final GroupEditActivity activity;

	GroupEditErrorCallback(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, AppException e, Bundle data) {
		if (status == 0) {
			activity.showToast(R.string.tip_quit_circle_success, Toast.LENGTH_LONG);
			activity.finish();
		} else {
			activity.dispatchRequest(status, e, -1);
		}
	}
}
