/*
 * Clears the bind screen's main input on click and asks for the soft keyboard on it again. It does
 * nothing when the field is already empty.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SecurityBindClearTextListener implements View.OnClickListener {
    final SecurityBindActivity activity;

    SecurityBindClearTextListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onClick(final View v) {
        // Returning early on null or empty text skips both the needless setText and the keyboard
        // request.
        if (activity.inputView.getText() == null
            || activity.inputView.getText().length() == 0) {
            return;
        }
        activity.inputView.setText("");
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.inputView,
                          InputMethodManager.SHOW_IMPLICIT);
    }
}
