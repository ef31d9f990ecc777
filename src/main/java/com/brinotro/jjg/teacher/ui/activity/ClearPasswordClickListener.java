/*
 * Empties the password field and toggles the soft keyboard when the password clear control is
 * tapped.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ClearPasswordClickListener implements View.OnClickListener {
    final SignInActivity activity;

    ClearPasswordClickListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.passwordInput.getText() != null) {
            activity.passwordInput.setText("");
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService("input_method");
            inputMethodManager.toggleSoftInputFromWindow(
                    activity.accountInput.getWindowToken(), 0, 0);
        }
    }
}
