/*
 * Dialog button handler that closes the dialog, then hands a chosen input to the activity's
 * focusAndShowKeyboard, so the user lands back on the field the dialog was about.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Focuses the given input, its text selected, after dismissing the dialog.
 */
final class SecurityBindClearDialogListener implements DialogInterface.OnClickListener {
    final SecurityBindActivity activity;

    /**
     * The field to focus is fixed at construction, unlike the dismiss listener that always targets
     * inputView.
     */
    final EditText input;

    SecurityBindClearDialogListener(final SecurityBindActivity anActivity,
                                    final EditText anInput) {
        activity = anActivity;
        input = anInput;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.focusAndShowKeyboard(input);
    }
}
