/*
 * Tap handler for the homework voice button. With no local file it starts a download. With a file
 * and an existing media player it toggles pause and play and swaps the icon; without a player it
 * starts playback of the local file.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.R;

final class VoicePlayClickListener implements View.OnClickListener
{

    VoicePlayClickListener( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final View view)
    {
        String voiceLocalPath = this.activity.appConfig.findExistingFile(this.activity.homework.voice);
        if (voiceLocalPath == null)
        {
            HomeworkDetailActivity.downloadVoice( this.activity, this.activity.homework.voice);
        } else {
            if (this.activity.mediaPlayer != null)
            {
                // The icon shows what the next tap will do: while playing it shows play after
                // pausing, and pause after starting.
                if (this.activity.mediaPlayer.isPlaying())
                {
                    this.activity.mediaPlayer.pause();
                    this.activity.voiceIcon.setImageResource( R.drawable.voice_play_button);
                } else {
                    this.activity.mediaPlayer.start();
                    this.activity.voiceIcon.setImageResource( R.drawable.voice_pause_button);
                }
            } else {
                HomeworkDetailActivity.playVoice( this.activity, voiceLocalPath);
            }
        }
    }

    final HomeworkDetailActivity activity;
    
} //~ class VoicePlayClickListener
