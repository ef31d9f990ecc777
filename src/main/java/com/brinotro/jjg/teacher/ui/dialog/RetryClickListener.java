/*
 * Closes the validation alert and shows the input dialog again, which also re-posts the keyboard
 * task.
 */
package com.brinotro.jjg.teacher.ui.dialog;

import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
	final InputDialog owner;

	RetryClickListener(InputDialog paramInputDialog) {
		this.owner = paramInputDialog;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		this.owner.show2();
	}
}
