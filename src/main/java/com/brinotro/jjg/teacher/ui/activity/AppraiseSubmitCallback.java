/*
 * Receives the result of submitting appraisal marks for HomeworkAppraiseActivity. The progress
 * dialog is closed first in every case. Success records the completion, returns RESULT_OK to the
 * caller and closes the screen. Failures keep the screen open and show a toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class AppraiseSubmitCallback implements TaskCallback
{
    
    AppraiseSubmitCallback( final HomeworkAppraiseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResult( final int resultCode, final AppException appException, final Bundle metadata)
    {
        this.activity.dismissDialog();
        if (resultCode == 0)
        {
            HomeworkAppraiseActivity.saveCompletion(this.activity);
            this.activity.setResult( Activity.RESULT_OK);
            this.activity.finish();
        } else if (resultCode == 400)
        {
            this.activity.toaster.showMessageRes( R.string.appraise_submit_invalid, Toast.LENGTH_LONG);
        } else {
            this.activity.toaster.showMessageRes( R.string.appraise_submit_failed, Toast.LENGTH_LONG);
        }
    }

    final HomeworkAppraiseActivity activity;
    
} //~ class AppraiseSubmitCallback
