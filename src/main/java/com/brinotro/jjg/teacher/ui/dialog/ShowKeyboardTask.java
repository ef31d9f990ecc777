/*
 * Shows the soft keyboard for the input field, selects its text and focuses it, but only while the
 * dialog is still showing.
 */
package com.brinotro.jjg.teacher.ui.dialog;

final class ShowKeyboardTask implements Runnable {
	final InputDialog owner;

	ShowKeyboardTask(InputDialog paramInputDialog) {
		this.owner = paramInputDialog;
	}

	@Override
	public final void run() {
		if (this.owner.dialog.isShowing()) {
			this.owner.inputMethod.showSoftInput(this.owner.input, 0);
			this.owner.input.selectAll();
			this.owner.input.requestFocus();
		}
	}
}
