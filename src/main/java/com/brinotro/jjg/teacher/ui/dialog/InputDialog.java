/*
 * Builds an alert with a text field, an optional error line and OK and Cancel buttons on a
 * UiController's context. OK and the keyboard action check the text and pass it to the callback.
 * Cancel, Back and cancelling hide the keyboard and close the dialog. The listener classes reach
 * back into the package-visible fields, so the constructor sets these before anything can be
 * shown.
 */
package com.brinotro.jjg.teacher.ui.dialog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.UiController;

public final class InputDialog {
	InputCallback callback;

	UiController controller;

	private TextView errorView;

	AlertDialog dialog;

	EditText input;

	InputMethodManager inputMethod;

	private Runnable showKeyboardTask;

	public InputDialog(UiController uiController, String dialogTitle,
			String errorMessage, InputCallback inputCallback) {
		this.inputMethod = ((InputMethodManager) JJGApp.appContext
				.getSystemService("input_method"));
		this.showKeyboardTask = new ShowKeyboardTask(this);
		this.controller = uiController;
		this.callback = inputCallback;
		View localView = LayoutInflater.from(uiController.getContext()).inflate(
				R.layout.input_dialog, null);
		this.input = ((EditText) localView.findViewById(R.id.input));
		this.input.setHint(R.string.input_hint);
		this.input.setOnEditorActionListener(new EditorActionListener(this));
		this.errorView = ((TextView) localView.findViewById(R.id.error));
		this.dialog = new AlertDialog.Builder(uiController.getContext())
				.setTitle(dialogTitle)
				.setView(localView)
				.setPositiveButton(R.string.ok, new ConfirmClickListener(this))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this))
				.create();
		// Touching outside does not close the dialog; only the buttons, Back or a cancel do.
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setOnKeyListener(new KeyCancelListener(this));
		this.dialog.setOnCancelListener(new CancelListener(this));
		setError(errorMessage);
	}

	public final void setTitle2(String dialogTitle) {
		if (this.dialog != null)
			this.dialog.setTitle(dialogTitle);
	}

	public final void setError(String errorMessage) {
		if (this.dialog != null) {
			if (errorMessage == null)
				this.errorView.setVisibility(View.GONE);
			else {
				this.errorView.setVisibility(View.VISIBLE);
				this.errorView.setText(errorMessage);
			}
		}
	}

	public final void show2() {
		this.dialog.show();
		// The keyboard task runs 200 ms after show, so the keyboard is requested only once the
		// dialog has been shown.
		JJGApp.handler.postDelayed(this.showKeyboardTask, 200L);
	}

	public final void clearAndDismiss() {
		// Clears the text first, so the next show starts empty.
		this.input.setText("");
		this.dialog.dismiss();
	}
}
