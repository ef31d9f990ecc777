package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GroupEditResultCallback implements TaskCallback {

	final GroupEditActivity activity;

	GroupEditResultCallback(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, AppException e, Bundle data) {
		// Every result closes any progress dialog; on success the screen finishes, otherwise the
		// form stays usable for another save attempt.
		if (status == 0) {
			activity.showToast(R.string.tip_save_success, Toast.LENGTH_LONG);
			activity.finish();
			activity.dismissDialog();
		} else if (status == 400) {
			activity.showToast(R.string.tips_error_400, Toast.LENGTH_LONG);
			activity.dismissDialog();
		} else if (status == 403) {
			activity.showToast(R.string.group_edit_no_permission, Toast.LENGTH_LONG);
			activity.dismissDialog();
		} else {
			// Other statuses, a taken name among them, go to the failure callback's dialogs and the
			// shared error handling.
			new GroupEditFailureCallback(activity).onResult(status, e, data);
			activity.dismissDialog();
		}
	}
}
