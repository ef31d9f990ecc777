/*
 * Handles the result of a request from the activities screen. On success it sets the stored
 * unread-activity count to zero and starts the activity's load task with its record listener. On
 * failure it reports the error, marks loading finished and closes the progress dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

final class ActivityResultHandler implements TaskCallback
{
    private final ActivityActivity activity;

    ActivityResultHandler(ActivityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (code == 0)
        {
            DictionaryDao.setUnreadActivities(0);
            // The dialog is not dismissed on this path, so it stays up while the follow-up load
            // runs.
            TaskRunner.run(activity.loadCallback, activity.recordListener);
        }
        else
        {
            activity.dispatchRequest(code, ex, -1);
            ActivityActivity.onLoadFinished(activity);
            activity.dismissDialog();
        }
    }
}
