/*
 * Runs after the clear step of a list refresh. Success resets the unread homework count to zero
 * and starts the list load task with its callback. Failure reports the error through
 * dispatchRequest and ends the loading state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

final class HomeworkListClearCallback implements TaskCallback
{

    HomeworkListClearCallback( final HomeworkListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult( final int resultCode, final AppException appException, Bundle metadata)
    {
        if (resultCode == 0)
        {
            DictionaryDao.setUnreadHomework(0);
            // resultListener and taskCallback are the activity's own task and callback pair, run
            // together through TaskRunner.
            TaskRunner.run( this.activity.resultListener, this.activity.taskCallback);
        } else {
            this.activity.dispatchRequest( resultCode, appException, -1);
            HomeworkListActivity.finishLoading(this.activity);
        }
        
    }

    final HomeworkListActivity activity;
    
} //~ class HomeworkListClearCallback
