/*
 * Play and pause toggle for the recorded voice clip: with no recording nothing happens, an
 * existing player is paused or resumed, and otherwise playRecording starts playback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class VoicePlayClickListener3
    implements android.view.View.OnClickListener
{

    final PublishMessageActivity activity;

    VoicePlayClickListener3(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.recordPath != null && activity.recordTime != 0)
        {
            if (activity.mediaPlayer != null)
            {
                if (activity.mediaPlayer.isPlaying())
                {
                    activity.mediaPlayer.pause();
                    // Only the icon changes on pause, and the player keeps its position for the
                    // next resume.
                    activity.playIcon.setImageResource(0x7f0206fb);
                    return;
                } else
                {
                    activity.mediaPlayer.start();
                    // Resuming also calls startPlayback after the player starts.
                    activity.startPlayback();
                    return;
                }
            } else
            {
                activity.playRecording();
                return;
            }
        } else
        {
            return;
        }
    }
}
