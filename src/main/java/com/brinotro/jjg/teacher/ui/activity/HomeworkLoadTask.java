/*
 * Background task that sends HomeworkRequest.delete for the id of the activity's current homework.
 * It needs homework to be non-null when it runs, and the outcome goes to the callback run
 * alongside it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class HomeworkLoadTask extends BackgroundTask
{
    
    HomeworkLoadTask( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void execute( final Bundle bundle)
    {
        HomeworkRequest.delete( this.activity.homework.id).execute( null);
    }
    
    final HomeworkDetailActivity activity;
    
} //~ class HomeworkLoadTask
