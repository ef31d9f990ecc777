/*
 * Handles the result of the SMS code request on the bind screen. It closes the progress dialog,
 * then starts the resend countdown on success. Three known result codes open error dialogs aimed
 * at inputView, and any other code goes to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class SecurityBindCodeCallback implements TaskCallback {
    final SecurityBindActivity activity;

    SecurityBindCodeCallback(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onRequestComplete(final int resultCode,
                                        final AppException exception,
                                        final Bundle data) {
        // Dismissed before any branch, so the progress dialog is gone whichever outcome follows.
        activity.dismissDialog();
        if (resultCode == 0) {
            // smsSentTime is set only on success, so a failed request leaves the previous send
            // time in place.
            activity.smsSentTime = System.currentTimeMillis();
            activity.startCountdown();
        } else if (resultCode == 20010) {
            // Code 20010 fills the bind_mobile_taken message with the number the user typed, taken
            // from inputText.
            activity.showErrorDialog(activity.getString(R.string.bind_mobile_taken,
                                                        activity.inputText),
                                     activity.inputView);
        } else if (resultCode == 20011) {
            activity.showErrorDialog(activity.getString(R.string.bind_mobile_invalid),
                                     activity.inputView);
        } else if (resultCode == 20009) {
            activity.showErrorDialog(activity.getString(R.string.bind_code_limit),
                                     activity.inputView);
        } else {
            // Codes not listed above go to the activity's shared handler, with the exception and
            // -1 passed along.
            activity.dispatchRequest(resultCode, exception, -1);
        }
    }
}
