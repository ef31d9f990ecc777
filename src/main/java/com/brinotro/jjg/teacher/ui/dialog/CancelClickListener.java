/*
 * Handles the input dialog's Cancel button: hides the soft keyboard using the edit field's window
 * token, then dismisses the dialog without calling the callback.
 */
package com.brinotro.jjg.teacher.ui.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final InputDialog owner;

	CancelClickListener(InputDialog paramInputDialog) {
		this.owner = paramInputDialog;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.owner.inputMethod.hideSoftInputFromWindow(
				this.owner.input.getWindowToken(), 0);
		this.owner.dialog.dismiss();
	}
}
