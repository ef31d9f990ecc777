/*
 * Updates the sign-in screen's help icon and password clear button while text changes. It uses the
 * same focus-and-non-empty rule as the two focus listeners, so each control shows as soon as its
 * focused field gets text and hides once that field is emptied.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SignInTextWatcher implements TextWatcher {
    private int step;
    final SignInActivity activity;
    
    public SignInTextWatcher(SignInActivity signInActivity) {
        this.activity = signInActivity;
        step = -1;
        step = 1;
    }

    /**
     * Only onTextChanged does any work. The other two callbacks exist because TextWatcher requires
     * them.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // The update runs only while the activity's loginStep equals this watcher's step, which is
        // 1 once the constructor returns.
        if (step == activity.loginStep) {
            if (activity.accountInput.isFocused()
                    && activity.accountInput.getText().length() != 0) {
                activity.helpIcon.setVisibility(View.VISIBLE);
            } else {
                activity.helpIcon.setVisibility(View.GONE);
            }

            if (activity.passwordInput.isFocused()
                    && activity.passwordInput.getText().length() != 0) {
                activity.clearButton.setVisibility(View.VISIBLE);
            } else {
                activity.clearButton.setVisibility(View.GONE);
            }
        }
    }
}
