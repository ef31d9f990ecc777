/*
 * Moves the caret to the end of a SecurityActivity input, focuses it and asks the input method to
 * show the soft keyboard. The dialog listeners post it with a 100 ms delay after a dialog closes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FocusInputRunnable implements Runnable {
    final SecurityActivity activity;

    private EditText input;

    public FocusInputRunnable(final SecurityActivity anActivity,
                              final EditText anInput) {
        activity = anActivity;
        input = anInput;
    }

    @Override
    public final void run() {
        // Selecting at length() places the caret after the last character instead of selecting
        // text.
        input.setSelection(input.length());
        input.requestFocus();
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then the keyboard is simply not requested.
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
