/*
 * Handles the result of the final phone bind request. On success it confirms with a toast, stores
 * inputText as the profile's mobile, returns RESULT_OK and closes the screen. Known error codes
 * open an error dialog pointing back at either the number field (inputView) or the code field
 * (codeInput). Any other code goes to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class SecurityBindFinishCallback implements TaskCallback {
    final SecurityBindActivity activity;

    SecurityBindFinishCallback(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onRequestComplete(final int resultCode,
                                        final AppException exception,
                                        final Bundle data) {
        // The progress dialog is closed first on every path, before a toast, error dialog or
        // finish.
        activity.dismissDialog();
        if (resultCode == 0) {
            Toast.makeText(activity, R.string.bind_success, Toast.LENGTH_LONG)
                    .show();
            // The stored profile takes inputText as its mobile only on success, so a failed bind
            // leaves the old number in place.
            ProfileDao.setProfileMobile(activity.inputText);
            // The result intent carries no extras, so the caller learns only RESULT_OK.
            final Intent result = new Intent();
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else if (resultCode == 20010) {
            // Unlike the code-request callback, bind_mobile_taken is shown here without the number
            // filled in.
            activity.showErrorDialog(activity.getString(R.string.bind_mobile_taken),
                                     activity.inputView);
        } else if (resultCode == 20011) {
            activity.showErrorDialog(activity.getString(R.string.bind_mobile_invalid),
                                     activity.inputView);
        } else if (resultCode == 20009) {
            activity.showErrorDialog(activity.getString(R.string.bind_code_limit),
                                     activity.inputView);
        } else if (resultCode == 20013) {
            // Codes 20013, 20012 and 20014 are tied to the SMS code strings, so their dialogs
            // target codeInput instead of the number field.
            activity.showErrorDialog(activity.getString(R.string.bind_code_expired),
                                     activity.codeInput);
        } else if (resultCode == 20012) {
            activity.showErrorDialog(activity.getString(R.string.bind_code_wrong),
                                     activity.codeInput);
        } else if (resultCode == 20014) {
            activity.showErrorDialog(activity.getString(R.string.bind_code_used),
                                     activity.codeInput);
        } else {
            // Codes not listed above fall through to the activity's shared handler, with -1 as the
            // last argument.
            activity.dispatchRequest(resultCode, exception, -1);
        }
    }
}
