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
		// On success the screen finishes, so the spinner is stopped rather than reset.
		if (status == 0) {
			activity.showToast(R.string.tip_save_success, Toast.LENGTH_LONG);
			activity.finish();
			activity.loading.stop();
		} else if (status == 400) {
			activity.showToast(R.string.tips_error_400, Toast.LENGTH_LONG);
			// Reset, not stop, leaves the form usable for another save attempt.
			activity.loading.reset();
		} else if (status == 403) {
			// Stops the spinner because this status is not retried.
			activity.showToast(2131296567, Toast.LENGTH_LONG);
			activity.loading.stop();
		} else {
			// Other statuses go to the shared error handling, then the spinner resets for a retry.
			activity.dispatchRequest(status, e, -1);
			activity.loading.reset();
		}
	}
}
