/*
 * Handles the result of a server call for the detail screen. On success it removes the homework
 * from the local database, returns its id to the caller with RESULT_OK and closes the screen. Any
 * failure keeps the screen open and shows the delete-failed toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class DetailFinishCallback implements TaskCallback
{
    
    DetailFinishCallback( final HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onResult( final int resultCode, final AppException appException, final Bundle metadata)
    {
        this.activity.dismissDialog();
        if (resultCode == 0)
        {
            HomeworkDao.deleteHomework(this.activity.homework.id);
            Intent intent = new Intent();
            // The id goes back under the String extra key so the calling screen can tell which
            // homework went away.
            intent.putExtra("com.brinotro.jjg.teacher.String", this.activity.homework.id);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else {
            this.activity.toaster.showMessageRes(R.string.homework_delete_failed, Toast.LENGTH_LONG);
        }
    }

    final HomeworkDetailActivity activity;
} //~ class DetailFinishCallback
