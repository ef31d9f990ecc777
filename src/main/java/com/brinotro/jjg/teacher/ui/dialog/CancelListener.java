/*
 * Runs when the input dialog is cancelled: hides the soft keyboard from the edit field's window
 * and dismisses the dialog without passing any text on.
 */
package com.brinotro.jjg.teacher.ui.dialog;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnCancelListener {
	final InputDialog owner;

	CancelListener(InputDialog paramInputDialog) {
		this.owner = paramInputDialog;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		this.owner.inputMethod.hideSoftInputFromWindow(
				this.owner.input.getWindowToken(), 0);
		this.owner.dialog.dismiss();
	}
}
