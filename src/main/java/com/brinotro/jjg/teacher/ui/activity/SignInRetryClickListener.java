/*
 * Closes the failed-sign-in alert and forces the soft keyboard up for the password field. It
 * reaches the sign-in activity through the result listener that built the alert.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class SignInRetryClickListener implements DialogInterface.OnClickListener {
    final SignInResultListener resultListener;

    SignInRetryClickListener(SignInResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((InputMethodManager) resultListener.activity.getContext().getSystemService(
                "input_method")).toggleSoftInputFromWindow(
                resultListener.activity.passwordInput.getWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }
}
