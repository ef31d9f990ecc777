/*
 * Dismisses the alert and opens MainActivity through the sign-in activity held by the result
 * listener. FLAG_ACTIVITY_CLEAR_TOP brings back an existing main screen and closes the activities
 * above it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class SignInHomeClickListener implements DialogInterface.OnClickListener {
    final SignInResultListener resultListener;

    SignInHomeClickListener(SignInResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(resultListener.activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultListener.activity.startActivity2(intent, true);
    }
}
