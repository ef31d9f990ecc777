/*
 * Handles the result of a sign-in request. Result 0 clears the cached file server config and
 * leaves the sign-in screen: it goes to a requested next activity, to the main screen, or nowhere
 * when loginFlag is set. Other codes reset the current account, show an alert or a toast, or go to
 * the activity's shared error handling. The progress dialog is dismissed after every branch.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class SignInResultListener implements TaskCallback {
    final SignInActivity activity;

    SignInResultListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public final void onResult(int result, AppException exception, Bundle data) {
        if (result == 0) {
            JJGApp.clearFileServerConfig();
            // With loginFlag set, the screen only closes, returning to the activity below it.
            if (activity.loginFlag) {
                activity.finish();
            } else if (activity.nextActivity != null) {
                Intent intent = new Intent(activity, activity.nextActivity);
                // The extras saved on the sign-in activity are passed on to the next activity.
                intent.putExtras(activity.savedExtras);
                activity.startActivity2(intent, true);
            } else {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity2(intent, true);
            }
            // Runs on every success path, so the sign-in screen closes after any successful login.
            activity.finish();
        } else if (result == 50000) {
            // Code 50000 only resets the current account and shows nothing.
            AccountDao.resetCurrent();
        } else if (result == 401) {
            // Alerts are built only while the activity is running, so no dialog is shown for a
            // screen that is no longer running.
            if (activity.isRunning()) {
                new SafeAlertBuilder(activity).setTitle(R.string.msg_sign_in_fail)
                        .setMessage(R.string.e_username_or_login_fail)
                        .setNeutralButton(R.string.ok,
                                new SignInRetryClickListener(this)).show();
            }
        } else if (result == 403) {
            activity.toaster.showMessageRes(R.string.wrong_role_user, Toast.LENGTH_LONG);
        } else {
            if (result == 20007) {
                if (activity.isRunning()) {
                    // The profile must not be null here, because its name is read directly for the
                    // kick_out_message text.
                    Profile profile = ProfileDao.getCurrentProfile();
                    new SafeAlertBuilder(activity)
                            .setTitle(R.string.msg_sign_in_fail)
                            .setMessage(
                                    activity.getString(R.string.kick_out_message, profile.name))
                            .setNeutralButton(R.string.ok,
                                    new SignInHomeClickListener(this)).show();
                }
            } else {
                // -1 is passed in place of a message resource id.
                activity.dispatchRequest(result, exception, -1);
            }
        }
        activity.dismissDialog();
    }

}
