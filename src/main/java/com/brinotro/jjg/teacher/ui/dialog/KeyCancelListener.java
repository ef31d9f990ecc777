/*
 * Handles Back (key code 4) on the input dialog by hiding the soft keyboard and dismissing the
 * dialog.
 */
package com.brinotro.jjg.teacher.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCancelListener implements android.content.DialogInterface.OnKeyListener {
	final InputDialog owner;

	KeyCancelListener(InputDialog paramInputDialog) {
		this.owner = paramInputDialog;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == 4) {
			this.owner.inputMethod.hideSoftInputFromWindow(
					this.owner.input.getWindowToken(), 0);
			this.owner.dialog.dismiss();
		}
		// Returns false even for Back, so the key still reaches the dialog's default handling.
		return false;
	}
}
