/*
 * Handles a tap on the delete footer. It toggles the popup first, then shows a confirmation dialog
 * whose OK button hands off to ConfirmDeleteListener and whose cancel button does nothing.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.R;

final class DeleteClickListener implements View.OnClickListener {
	final EmotionPopup owner;

	DeleteClickListener(EmotionPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The popup is toggled before the dialog opens; the confirm step later needs only the
		// message key held by the popup, not its visible state.
		owner.toggle();
		SafeAlertBuilder builder = new SafeAlertBuilder(this.owner.activity);
		builder.setTitle(R.string.post_delete_title);
		builder.setMessage(R.string.post_delete_message);
		ConfirmDeleteListener listener = new ConfirmDeleteListener(this);
		CancelDeleteListener cancelListener = new CancelDeleteListener(this);
		builder.setPositiveButton(R.string.dialog_ok, listener);
		builder.setNegativeButton(R.string.dialog_cancel, cancelListener);
		builder.create();
		builder.show();
	}
}
