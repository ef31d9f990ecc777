/*
 * Handles keys on the round progress dialog (id 10): Back (key code 4) closes it and interrupts
 * the owner's task, but only while the owner allows cancelling.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressKeyListener implements android.content.DialogInterface.OnKeyListener {
	final UiHelper owner;

	ProgressKeyListener(UiHelper paramUiHelper) {
		this.owner = paramUiHelper;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		if ((paramInt == 4) && (this.owner.cancelable)) {
			this.owner.dismissDialog();
			if ((this.owner.task != null)
					&& (this.owner.task.isInterruptRequested() != true))
				this.owner.task.interrupt();
			// True consumes Back; any other key, or a non-cancelable owner, returns false and is
			// left to the dialog.
			return true;
		}
		return false;
	}
}
