/*
 * Closes the dialog after a guide step's task and reports any failure through dispatchRequest with
 * -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class StepCompleteCallback implements TaskCallback {

    final GuideFirstSignInActivity activity;

    StepCompleteCallback(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, AppException ex, Bundle data) {
        activity.dismissDialog();
        if (result != 0) {
            activity.dispatchRequest(result, ex, -1);
        }

        // Step 1 is marked done and the guide advances after either outcome, so a failure is
        // reported but does not stop the guide.
        activity.doneStatus[1] = true;
        activity.goNextStep();
    }

}
