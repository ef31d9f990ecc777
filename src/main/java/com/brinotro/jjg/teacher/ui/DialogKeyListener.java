/*
 * Handles keys on progress dialogs with id 1 or 2: Back (key code 4) closes the dialog and
 * interrupts the owner's task, but only while the owner allows cancelling.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {
	final UiHelper owner;

	DialogKeyListener(UiHelper paramUiHelper) {
		this.owner = paramUiHelper;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		if ((paramInt == 4) && (this.owner.cancelable)) {
			this.owner.dismissDialog();
			// A task already asked to stop is not interrupted twice.
			if ((this.owner.task != null)
					&& (this.owner.task.isInterruptRequested() != true))
				this.owner.task.interrupt();
			return true;
		}
		return false;
	}
}
