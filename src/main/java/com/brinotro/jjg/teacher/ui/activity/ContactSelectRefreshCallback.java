/*
 * Whatever the task id or error, dismisses the progress dialog and shows the contacts again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ContactSelectRefreshCallback implements TaskCallback {
	final ContactSelectActivity activity;

	ContactSelectRefreshCallback(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int taskId, AppException ex,
			Bundle result) {
		activity.dismissDialog();
		ContactSelectActivity.showContacts(activity);
	}
}
