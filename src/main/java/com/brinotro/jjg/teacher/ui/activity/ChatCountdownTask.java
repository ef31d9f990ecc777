/*
 * Shows the seconds left in voice playback and reposts activity.playTicker every second while a
 * player exists.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ChatCountdownTask implements Runnable {

    final ChatActivity activity;

    ChatCountdownTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.mediaPlayer != null) {
            // The value is whole seconds, rounded down: a duration of 65400 ms at position 12000
            // shows 53''.
            int timeLeft = (activity.mediaPlayer.getDuration() - this.activity.mediaPlayer.getCurrentPosition()) / 1000;
            this.activity.durationText.setText(timeLeft + "''");
            this.activity.uiHandler.postDelayed(this.activity.playTicker, 1000L);
        }
    }
}
