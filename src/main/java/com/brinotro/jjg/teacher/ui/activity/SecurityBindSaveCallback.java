/*
 * Handles the result of the email bind request. On success it either reports that the entered
 * email matches the profile's current one, or confirms, returns RESULT_OK and closes. Code 403
 * shows a permission error, and any other code goes to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class SecurityBindSaveCallback implements TaskCallback {
    final SecurityBindActivity activity;

    SecurityBindSaveCallback(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onRequestComplete(final int resultCode,
                                        final AppException exception,
                                        final Bundle data) {
        // The progress dialog is closed before any branch, so it never sits behind the error
        // dialog or toast.
        activity.dismissDialog();
        if (resultCode == 0) {
            // The same-email check runs only after the server reports success. inputText must be
            // non-null for equals, while a null profile.email just fails the match.
            if (activity.inputText.equals(activity.profile.email)) {
                activity.showErrorDialog(activity.getString(R.string.bind_email_same),
                                         activity.inputView);
            } else {
                Toast.makeText(activity,
                               R.string.bind_success,
                               Toast.LENGTH_LONG).show();
                final Intent result = new Intent();
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        } else if (resultCode == 403) {
            // Result code 403 is handled apart from the generic path and points the user back at
            // inputView.
            activity.showErrorDialog(activity.getString(R.string.bind_email_no_permission),
                                     activity.inputView);
        } else {
            activity.dispatchRequest(resultCode, exception, -1);
        }
    }
}
