/*
 * Runs the same check as the OK button when the keyboard's action key or Enter is used, passing
 * valid text to the callback and closing the input dialog.
 */
package com.brinotro.jjg.teacher.ui.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class EditorActionListener implements android.widget.TextView.OnEditorActionListener {
	final InputDialog owner;

	EditorActionListener(InputDialog paramInputDialog) {
		this.owner = paramInputDialog;
	}

	@Override
	public final boolean onEditorAction(TextView paramTextView,
			int actionId, KeyEvent event) {
		// A null event is a soft-keyboard action. A hardware key arrives as a down and then an up,
		// so skipping the down (action 0) checks the text only once.
		if ((event == null) || (event.getAction() != 0)) {
			boolean bool = true;

			int errorId = -1;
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

			// On failure the input dialog stays open behind the alert.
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

		// Always consumes the action, even for a skipped key-down.
		return true;
	}
}
