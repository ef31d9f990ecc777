/*
 * Turns a task status into a reaction on GroupEditActivity: 0 shows a removal toast and finishes,
 * 403 and 20005 show alerts, and other statuses go to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class GroupEditFailureCallback implements TaskCallback {

	final GroupEditActivity activity;

	GroupEditFailureCallback(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, AppException e, Bundle data) {
		switch (status) {
		case 0:
			Toast.makeText(activity, R.string.tip_remove_success, Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		case 403:
			// Alerts are built only while the activity is running; their button listeners reach
			// the activity through this callback's field.
			if (activity.isRunning()) {
				new SafeAlertBuilder(activity)
						.setMessage(R.string.group_close_no_permission)
						.setNeutralButton(R.string.btn_sure, new GroupEditFailureDismissListener(this)).show();
			}
			break;
		case 20005:
			if (activity.isRunning()) {
				new SafeAlertBuilder(activity)
						.setMessage(activity.getString(R.string.tip_error_20005, activity.nameEdit.getText().toString()))
						.setNeutralButton(R.string.btn_sure, new GroupEditRetryFocusListener(this)).show();
			}
			break;
		default:
			activity.dispatchRequest(status, e, -1);
			break;
		}
	}
}
