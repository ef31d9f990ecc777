/*
 * Play/pause button for the recorded voice note; it acts only when a recording path exists and its
 * length in seconds is not zero.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.R;

/**
 * Toggle voice playback; starts the player when none exists yet.
 */
final class VoicePlayClickListener2 implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    VoicePlayClickListener2(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        if (activity.recordPath != null && activity.recordSeconds != 0) {
            // With a player, a playing one is paused and the icon reset to the play image, while a
            // paused one resumes and startPlayback runs; with no player, playRecording is called
            // instead.
            if (activity.player != null) {
                if (activity.player.isPlaying()) {
                    activity.player.pause();
                    activity.playIcon.setImageResource(R.drawable.voice_play_button);
                } else {
                    activity.player.start();
                    activity.startPlayback();
                }
            } else {
                activity.playRecording();
            }
        }
    }
}
