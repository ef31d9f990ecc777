/*
 * Completes the password save on the security screen. On success it shows a toast, clears both
 * password fields, sets mode to 6 and redraws. On failure, if the activity is still running, it
 * shows a dialog that outside touches cannot close, and its OK button focuses the password field
 * again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.R;

final class SecuritySaveCallback implements TaskCallback {
    final SecurityActivity activity;

    SecuritySaveCallback(final SecurityActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onRequestComplete(final int resultCode,
                                        final AppException exception,
                                        final Bundle data) {
        activity.dismissDialog();
        if (resultCode == 0) {
            activity.toaster.showMessageRes(R.string.security_password_changed, Toast.LENGTH_LONG);
            // Both fields are cleared before refreshView so the redraw shows them empty.
            activity.passwordField.setText("");
            activity.confirmField.setText("");
            activity.mode = 6;
            activity.refreshView();
        } else {
            // The failure dialog is built only while isRunning reports the activity as running.
            if (activity.isRunning()) {
                new SafeAlertBuilder(activity)
                        .setTitle(R.string.security_save_failed)
                        .setPositiveButton(R.string.dialog_ok,
                                           new SecuritySaveDialogListener(this))
                        .show()
                        .setCanceledOnTouchOutside(false);
            }
        }
    }
}
