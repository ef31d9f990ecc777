/*
 * Handles the result of the security request after closing its dialog. Statuses 400 and 403 both
 * show the wrong-code message, and 400 also clears the code field and focuses it for another try.
 * On status 0, the answers saved on the activity decide the next step. If there are none, the
 * wrong-answers message is shown; otherwise the screen switches to mode 4, redraws and shows the
 * questions. Other statuses are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class SecurityRequestCallback implements TaskCallback {

    SecurityRequestCallback(SecurityActivity outter) {
        this.activity = outter;
    }

    final SecurityActivity activity;

    @Override
    public final void onRequestDone(int statusCode,
            AppException ex, Bundle extraData) {
        activity.dismissDialog();
        if (statusCode == 400) {
            activity.toaster.showMessageRes(R.string.security_code_wrong, Toast.LENGTH_LONG);
            activity.codeField.setText("");
            activity.codeField.requestFocus();
        }
        else if (statusCode == 0) {
            // The null check comes before size(), so a missing list is treated like an empty one.
            if (activity.savedValues == null || activity.savedValues.size() == 0) {
                activity.toaster.showMessageRes(R.string.security_answers_wrong,
                        Toast.LENGTH_LONG);
            }
            else {
                activity.mode = 4;
                // mode is set before refreshView, so the redraw already uses mode 4 when
                // showQuestions runs.
                activity.refreshView();
                SecurityActivity.showQuestions(activity);
            }
        }
        else if (statusCode == 403) {
            activity.toaster.showMessageRes(R.string.security_code_wrong, Toast.LENGTH_LONG);
        }
    }
}
