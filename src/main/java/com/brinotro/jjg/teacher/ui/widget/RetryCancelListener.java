package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;

/**
 * Negative-button handler of RetryDialog: dismisses the dialog, then reports reason 2, which the
 * default handler treats as leaving the host open.
 */
final class RetryCancelListener implements DialogInterface.OnClickListener {

	final RetryDialog retryDialog;

	RetryCancelListener(RetryDialog retryDialog) {
		this.retryDialog = retryDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		retryDialog.actionCallback.onAction(2);
	}
}
