/*
 * Handles a security check result for SecurityActivity while holding the activity's lock. On
 * success it picks the next screen mode; on failure it shows the progress prompt again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SecurityResultCallback implements TaskCallback {
    final SecurityActivity activity;

    SecurityResultCallback(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onResult(int statusCode, AppException error, Bundle extra) {
        // Holding activity.lock keeps mode and pendingAction steady against other code that
        // synchronizes on the same object.
        synchronized (activity.lock) {
            activity.dismissDialog();
            if (statusCode == 0) {
                // Only mode 6 with no pending action returns to mode 0; every other success, e.g.
                // mode 6 with pendingAction 1, goes to mode 1 and shows the questions.
                if (activity.mode == 6 && activity.pendingAction == 0) {
                    activity.mode = 0;
                    activity.refreshView();
                } else {
                    activity.mode = 1;
                    activity.refreshView();
                    SecurityActivity.showQuestions(activity);
                }
                activity.progressDialog.clearAndDismiss();
            } else if (statusCode == 403) {
                activity.showProgress(R.string.password_authen_failed);
            } else {
                activity.showToast(R.string.network_exception, Toast.LENGTH_LONG);
                activity.showProgress(0);
            }
        }
    }
}
