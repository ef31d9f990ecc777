/*
 * Positive-button handler for the delete confirmation: it reaches the popup through the delete
 * listener and sends a "delete" action with the message key to the popup's result handler.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	ConfirmDeleteListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Object[] objects = { "delete", owner.owner.getMessageKey() };
		owner.owner.actionHandler.onResult(objects);
	}
}
