/*
 * On click, resets the voice recording through the activity's resetRecording.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class RetryClickListener2
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    RetryClickListener2(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.resetRecording();
    }
}
