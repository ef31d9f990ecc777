package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class DeleteClickListener implements View.OnClickListener {
	final EmotionPopup owner;

	DeleteClickListener(EmotionPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Closes the popup before the confirm dialog appears.
		owner.toggle();
		SafeAlertBuilder builder = new SafeAlertBuilder(this.owner.activity);
		builder.setTitle(2131296505);
		builder.setMessage(2131296503);
		ConfirmDeleteListener listener = new ConfirmDeleteListener(this);
		CancelDeleteListener cancelListener = new CancelDeleteListener(this);
		builder.setPositiveButton(2131296506, listener);
		builder.setNegativeButton(2131296504, cancelListener);
		builder.create();
		builder.show();
	}
}
