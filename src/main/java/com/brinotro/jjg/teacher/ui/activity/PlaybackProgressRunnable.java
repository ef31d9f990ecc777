/*
 * Per-second playback tick. While the player is playing, it reports the remaining seconds to the
 * comment adapter and reposts activity.playTimer after 1000 ms.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.util.Logger;

final class PlaybackProgressRunnable implements Runnable {
    final JmessageDetailsActivity activity;

    PlaybackProgressRunnable(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.player != null && this.activity.player.isPlaying()) {
            // Whole seconds left, rounded down: a 65000 ms duration at position 20500 gives 44.
            int duration = (this.activity.player.getDuration() - this.activity.player.getCurrentPosition()) / 1000;
            // When the message itself is playing (playingTag equals messageId), the adapter is not
            // updated.
            if (!this.activity.playingTag.equals(this.activity.messageId)) {
                this.activity.commentAdapter.onRequestResult(1, duration, this.activity.playingTag);
                this.activity.commentAdapter.notifyDataSetChanged();
            }
            this.activity.handler.postDelayed(this.activity.playTimer, 1000);
            Logger.debugMessage("MESSAGE_REFRESH time " + duration);
        }
    }
}
