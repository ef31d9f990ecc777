/*
 * Adds one second to the activity's recordTime and shows it followed by two quotes; e.g. 7 becomes
 * 8''. It touches views, so it must run on the UI thread.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class VoiceTimerTick
    implements Runnable
{

    final VoiceTimerTask2 owner;

    VoiceTimerTick(VoiceTimerTask2 voicetimertask2)
    {
        owner = voicetimertask2;
    }

    @Override
    public final void run()
    {
        owner.activity.recordTime++;
        owner.activity.durationText.setText((new StringBuilder(String.valueOf(owner.activity.recordTime))).append("''").toString());
    }
}
