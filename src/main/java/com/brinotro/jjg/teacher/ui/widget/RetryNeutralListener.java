package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.request.SignRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

/**
 * Retry-button handler: dismisses the dialog and shows the host's progress indicator. It then
 * registers with the host a TaskRunner thread running SignRequest.signOut(), whose result goes to
 * RetryRequestCallback.
 */
final class RetryNeutralListener implements DialogInterface.OnClickListener {

	final RetryDialog retryDialog;

	RetryNeutralListener(RetryDialog retryDialog) {
		this.retryDialog = retryDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		retryDialog.host.showProgress(R.string.progress_text_signing_in, null, false);
		retryDialog.host.addThread(TaskRunner.newThread(SignRequest
				.signOut(), new RetryRequestCallback(retryDialog, (byte) 0)));
	}
}
