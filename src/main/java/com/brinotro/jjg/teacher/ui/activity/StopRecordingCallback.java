/*
 * Stops the duration timer and the recorder in the background.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;

final class StopRecordingCallback extends BackgroundTask
{

    final PublishMessageActivity activity;

    StopRecordingCallback(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void doInBackground(Bundle bundle)
    {
        activity.recordTimer.cancel();
        try
        {
            activity.mediaRecorder.stop();
        }
        finally
        {
            activity.releaseRecorder();
        }
    }
}
