package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Handles the password reset of a forgotten password. Success closes the screen, back to sign-in
 * where the new password is used; wrong answers (403) are told as on the answer step.
 */
final class PasswordResetCallback implements TaskCallback {
    final SecurityActivity activity;

    PasswordResetCallback(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onResult(int statusCode, AppException error, Bundle extra) {
        activity.dismissDialog();
        // 0 is success; the new password is now in effect.
        if (statusCode == 0) {
            activity.toaster.showMessageRes(R.string.security_password_changed, Toast.LENGTH_LONG);
            activity.finish();
        } else if (statusCode == 403) {
            activity.toaster.showMessageRes(R.string.check_easy_pwd, Toast.LENGTH_LONG);
        } else {
            // Every other code, including network failures, goes to the activity's shared
            // handling.
            activity.dispatchRequest(statusCode, error, -1);
        }
    }
}
