/*
 * On result 0, starts HomeworkAppraiseActivity.loadResults for the activity. Any other code goes
 * with its exception to dispatchRequest, with -1 as the last argument.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ReloadCallback implements TaskCallback {

    final HomeworkAppraiseActivity activity;

    ReloadCallback(HomeworkAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, AppException ex, Bundle data) {
        if (result == 0) {
            HomeworkAppraiseActivity.loadResults(activity);
        } else {
            activity.dispatchRequest(result, ex, -1);
        }
    }

}
