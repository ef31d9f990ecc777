/*
 * Press-and-hold recording in input state 1: pressing stops any playback and starts recording, and
 * lifting or cancelling finishes it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class VoiceRecordTouchListener2
    implements android.view.View.OnTouchListener
{

    final PublishMessageActivity activity;

    VoiceRecordTouchListener2(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if (activity.inputState == 1)
        {
            if (motionevent.getAction() == 0)
            {
                activity.stopPlayback();
                activity.startRecording();
            } else
            if (motionevent.getAction() == 1 || motionevent.getAction() == 3)
            {
                // Action 3 is ACTION_CANCEL, so a gesture taken over by a parent view still
                // finishes the recording.
                activity.finishRecording();
            }
            return true;
        } else
        {
            // In other states the touch is left to the view.
            return false;
        }
    }
}
