/*
 * Shows the sign-in screen's help icon only while the account field has focus and holds text, and
 * hides it with GONE in every other case each time that field's focus changes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class AccountFocusListener implements View.OnFocusChangeListener {
    final SignInActivity activity;

    AccountFocusListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.accountInput.getText().length() != 0) {
            activity.helpIcon.setVisibility(View.VISIBLE);
        } else {
            activity.helpIcon.setVisibility(View.GONE);
        }
    }
}
