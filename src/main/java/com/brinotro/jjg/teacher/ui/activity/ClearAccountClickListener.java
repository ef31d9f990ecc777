/*
 * Empties the account field and toggles the soft keyboard for that field's window when the account
 * clear control is tapped.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ClearAccountClickListener implements View.OnClickListener {
    final SignInActivity activity;

    ClearAccountClickListener(SignInActivity signInAcvity) {
        this.activity = signInAcvity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.accountInput.getText() != null) {
            activity.accountInput.setText("");
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService("input_method");
            inputMethodManager.toggleSoftInputFromWindow(
                    activity.accountInput.getWindowToken(), 0, 0);
        }
    }
}
