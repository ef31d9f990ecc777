package com.brinotro.jjg.teacher.ui.widget;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Completion callback of the retry request: dismisses the host's dialog, then reports reason 1 to
 * actionCallback when code is 0 and reason 3 for any other code, whatever the exception or data.
 */
final class RetryRequestCallback implements TaskCallback {

	final RetryDialog retryDialog;

	private RetryRequestCallback(RetryDialog retryDialog) {
		this.retryDialog = retryDialog;
	}

	RetryRequestCallback(RetryDialog retryDialog, byte unused) {
		this(retryDialog);
	}

	@Override
	public final void onComplete(int code, AppException exception, Bundle data) {
		retryDialog.host.dismissDialog();
		if (code == 0) {
			retryDialog.actionCallback.onAction(1);
		} else {
			retryDialog.actionCallback.onAction(3);
		}
	}
}
