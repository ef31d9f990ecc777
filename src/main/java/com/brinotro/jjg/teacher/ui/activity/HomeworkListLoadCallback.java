/*
 * Publishes what the load task left in the activity's shared homeworks field: loadMode 1 or 3
 * replaces the adapter's rows, and 2 appends them. It then sets load-more from flag, ends the
 * loading state, clears the shared list and marks the list as loaded.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class HomeworkListLoadCallback implements TaskCallback
{

    HomeworkListLoadCallback( final HomeworkListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult( final int resultCode, final AppException appException, Bundle metadata)
    {
        switch (this.activity.loadMode)
        {
            case 1:
            case 3:
                this.activity.adapter.setHomeworks(this.activity.homeworks);
                break;

            case 2:
                this.activity.adapter.appendHomeworks(this.activity.homeworks);
                break;
        }
        this.activity.adapter.notifyDataSetChanged();
        // A set flag means no older page is left, so load more goes off; only a mode 3 load turns
        // it back on here.
        if (this.activity.flag)
        {
            this.activity.listView.setLoadMoreEnabled(false);
        } else if (this.activity.loadMode.intValue() == 3)
        {
            this.activity.listView.setLoadMoreEnabled(true);
        }
        HomeworkListActivity.finishLoading(this.activity);
        // The list is null when mode 2 found no last item time, hence the check before clearing.
        if (this.activity.homeworks != null)
        {
            this.activity.homeworks.clear();
        }
        HomeworkListActivity.markLoaded(this.activity);
    }

    final HomeworkListActivity activity;
    
} //~ class HomeworkListLoadCallback
