/*
 * Shows the password clear button only while the password field has focus and holds text, and
 * hides it in every other case each time that field's focus changes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final SignInActivity activity;

    PasswordFocusListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.passwordInput.getText().length() != 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
