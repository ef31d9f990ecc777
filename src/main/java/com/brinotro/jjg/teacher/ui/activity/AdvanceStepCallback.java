/*
 * Handles a background task result for SecurityActivity. It first dismisses the dialog. Status 0
 * switches the activity to mode 5 and redraws it; any other status only shows the check_easy_pwd
 * message as a long toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class AdvanceStepCallback implements TaskCallback {
    final SecurityActivity activity;

    AdvanceStepCallback(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onResult(int statusCode, AppException error, Bundle extra) {
        activity.dismissDialog();
        if (statusCode == 0) {
            activity.mode = 5;
            activity.refreshView();
        } else {
            activity.toaster.showMessageRes(R.string.check_easy_pwd, Toast.LENGTH_LONG);
        }
    }
}
