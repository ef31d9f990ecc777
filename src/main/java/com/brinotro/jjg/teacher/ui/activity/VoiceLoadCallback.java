/*
 * Runs after the homework voice file has been fetched. It closes the progress dialog and starts
 * playback if the file now exists locally. Failures go to the activity's shared error handling.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class VoiceLoadCallback implements TaskCallback
{

    VoiceLoadCallback( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult( final int resultCode, final AppException appException, Bundle metadata)
    {
        this.activity.dismissDialog();
        if (resultCode == 0)
        {
            try
            {
                String pathString = this.activity.appConfig.findExistingFile(this.activity.homework.voice);
                // A null path means the file is still missing, and then nothing plays.
                if (pathString != null)
                {
                    HomeworkDetailActivity.playVoice( this.activity, pathString);
                }
            } catch (IllegalStateException e)
            {
                
            }
        } else {
            this.activity.dispatchRequest( resultCode, appException, -1);
        }
    }

    final HomeworkDetailActivity activity;
    
} //~ class VoiceLoadCallback
