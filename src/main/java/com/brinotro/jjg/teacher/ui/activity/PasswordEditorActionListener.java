/*
 * Starts validation and login when the password field's editor action fires, and consumes every
 * such action.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final SignInActivity activity;

    private PasswordEditorActionListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    PasswordEditorActionListener(SignInActivity signInActivity, byte ignored) {
        this(signInActivity);
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Soft keyboard actions arrive with a null event. A key event triggers login only when its
        // action is not ACTION_DOWN (0), so a hardware Enter key logs in once, on release.
        if (event == null || event.getAction() != 0) {
            activity.validateAndLogin();
        }
        return true;
    }
}
