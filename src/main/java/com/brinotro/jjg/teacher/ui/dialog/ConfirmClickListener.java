/*
 * Checks the input dialog's text when OK is pressed. If the text passes, it goes to the callback
 * and the dialog closes. If it fails, an alert appears, and its OK re-opens the input dialog,
 * which the button press has closed.
 */
package com.brinotro.jjg.teacher.ui.dialog;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final InputDialog owner;

	ConfirmClickListener(InputDialog paramInputDialog) {
		this.owner = paramInputDialog;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		boolean bool = true;

		int errorId = -1;
		// Null or empty text gives the empty error and 1 to 5 characters give the length error.
		// Six or more with any character outside letters, digits and underscore gives the password
		// error: "abc" fails on length, "abc-123" on characters, and "abc_12" passes.
		if ( this.owner.input.getText() != null) {
			String text = this.owner.input.getText().toString();
			int length = text.length();
			if ( length > 0 ) {
				if (length < 6) {
					errorId = R.string.input_error_length;
					bool = false;
				} else if (!text.matches("^[A-Za-z0-9_]{6,}$") ) {
					errorId = R.string.input_error_password;
					bool = false;
				}
			} else {
				errorId = R.string.input_error_null;
				bool = false;
			}
		} else {
			errorId = R.string.input_error_null;
			bool = false;
		}

		if (errorId != -1) {
			new SafeAlertBuilder(this.owner.controller.getContext()).setMessage(errorId)
					.setNeutralButton(R.string.ok,new RetryClickListener(this.owner)).show();
		}

		if (bool) {
			String input = this.owner.input.getText().toString();
			if (this.owner.callback != null)
				this.owner.callback.onTextEntered(input);
			this.owner.dialog.dismiss();
		}
	}
}
