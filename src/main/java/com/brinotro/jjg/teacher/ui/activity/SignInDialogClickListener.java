/*
 * Dismisses a sign-in dialog and then forces the soft keyboard back up for whichever input field
 * still has focus. The account field is checked first and the password field second. With neither
 * focused, the keyboard is left alone.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class SignInDialogClickListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    SignInDialogClickListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, and each branch passes
        // its own field's window token.
        if (activity.accountInput.isFocused()) {
            ((InputMethodManager) activity.getContext().getSystemService(
                    "input_method")).toggleSoftInputFromWindow(
                    activity.accountInput.getWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
        } else if (activity.passwordInput.isFocused()) {
            ((InputMethodManager) activity.getContext().getSystemService(
                    "input_method")).toggleSoftInputFromWindow(
                    activity.passwordInput.getWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
