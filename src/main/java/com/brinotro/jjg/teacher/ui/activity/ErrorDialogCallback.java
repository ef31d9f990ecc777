/*
 * Handles a task result for the first sign-in guide. It dismisses the progress dialog, then on 0
 * marks doneStatus[0] and advances the guide. On failure it shows an alert whose OK button returns
 * the user to the password field.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class ErrorDialogCallback implements TaskCallback {

    final GuideFirstSignInActivity activity;

    ErrorDialogCallback(GuideFirstSignInActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onResult(int result, AppException ex, Bundle data) {
        activity.dismissDialog();
        if (result == 0) {
            activity.doneStatus[0] = true;
            activity.goNextStep();
        } else if (activity.isRunning()) {
            new SafeAlertBuilder(activity).setMessage(R.string.hint_init_password_error)
                    .setNeutralButton(R.string.word_ok, new FocusEditTextListener(this)).show();
        }
    }

}
