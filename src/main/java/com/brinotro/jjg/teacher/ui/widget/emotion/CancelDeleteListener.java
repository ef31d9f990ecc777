package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.DialogInterface;

/**
 * Negative-button handler for the delete confirmation; it does nothing, so the dialog just closes
 * without any delete action.
 */
final class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	CancelDeleteListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
