/*
 * Closes the progress dialog once a refresh finishes. On success it reloads the subjects;
 * otherwise it hands the code and error to the activity's shared dispatch, with -1 in place of a
 * message resource.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class PerformanceRangeRefreshCallback
        implements TaskCallback {

    final PerformanceRangeActivity activity;

    PerformanceRangeRefreshCallback(PerformanceRangeActivity context) {
        this.activity = context;
    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        activity.dismissDialog();
        if (code == 0) {
            PerformanceRangeActivity.reloadSubjects(this.activity);
        } else {
            activity.dispatchRequest(code, e, -1);
        }
    }

}
