/*
 * Timer task that passes each run to the UI thread, where VoiceTimerTick advances the recorded
 * seconds; the Runnable is created once and reused.
 */
package com.brinotro.jjg.teacher.ui.activity;

import java.util.TimerTask;

final class VoiceTimerTask2 extends TimerTask
{

    final PublishMessageActivity activity;
    Runnable tick;

    private VoiceTimerTask2(PublishMessageActivity publishmessageactivity)
    {
        tick = new VoiceTimerTick(this);
        activity = publishmessageactivity;
    }

    VoiceTimerTask2(PublishMessageActivity publishmessageactivity, byte byte0)
    {
        this(publishmessageactivity);
    }

    @Override
    public final void run()
    {
        // A TimerTask runs on the Timer's own thread, so view updates have to go through
        // runOnUiThread.
        activity.runOnUiThread(tick);
    }
}
