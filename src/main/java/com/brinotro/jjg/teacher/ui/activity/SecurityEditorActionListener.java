/*
 * Handles the keyboard's editor action on a security field. If a next input was given it moves
 * focus there; otherwise it hides the soft keyboard. It acts when the event is null, as for IME
 * actions, or is not a key-down, so a hardware Enter is handled on key up.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class SecurityEditorActionListener implements TextView.OnEditorActionListener {
    final SecurityActivity activity;

    private EditText input;

    public SecurityEditorActionListener(final SecurityActivity anActivity,
                                        final EditText anInput) {
        activity = anActivity;
        input = anInput;
    }

    @Override
    public final boolean onEditorAction(final TextView view,
                                        final int actionId,
                                        final KeyEvent event) {
        if ((event == null || event.getAction() != KeyEvent.ACTION_DOWN)) {
            // A null input marks the last field in the chain, where the keyboard is hidden
            // instead.
            if (input != null) {
                input.requestFocus();
            } else {
                final InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return true;
    }
}
