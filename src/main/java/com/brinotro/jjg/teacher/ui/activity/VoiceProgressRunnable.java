package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.R;

/**
 * Voice progress update runnable -- updates the play icon and remaining duration text.
 * Reposts itself every second until playback reaches the end.
 */
final class VoiceProgressRunnable implements Runnable {

    final HomeworkPublishActivity activity;

    VoiceProgressRunnable(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.player != null) {
            // Remaining time in whole seconds; 4500 ms left gives 4, and under 1000 ms gives 0 and
            // ends the updates.
            int remaining = (activity.player.getDuration() - activity.player.getCurrentPosition()) / 1000;
            // At zero the icon is reset and the full recorded length shown, and no further post is
            // made.
            if (remaining == 0) {
                activity.playIcon.setImageResource(R.drawable.voice_play_button);
                activity.recordTimeView.setText(activity.recordSeconds + "''");
            } else {
                activity.recordTimeView.setText(remaining + "''");
                // Reposts itself each second while time remains; a null player stops the chain.
                activity.handler.postDelayed(activity.progressRunnable, 1000L);
            }
        }
    }
}
