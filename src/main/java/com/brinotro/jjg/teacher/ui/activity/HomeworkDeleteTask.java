/*
 * Background task that sends HomeworkRequest.detail for the activity's homeworkId and ignores the
 * bundle it receives. Nothing is returned, so the outcome is left to the task callback run
 * alongside it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class HomeworkDeleteTask extends BackgroundTask
{

    HomeworkDeleteTask( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void execute( final Bundle bundle)
    {
        HomeworkRequest.detail(this.activity.homeworkId).execute( null);
    }

    final HomeworkDetailActivity activity;
    
} //~ class HomeworkDeleteTask
