/*
 * Repeating task that reports the remaining whole seconds of the playing clip to the adapter once
 * a second.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ProgressTicker implements Runnable {

    final AudioPlayer owner;

    ProgressTicker(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.player != null && owner.player.isPlaying()) {
            // Example: a duration of 65000 ms at position 12300 ms gives 52700 / 1000 = 52
            // seconds, truncated.
            int duration = (owner.player.getDuration() - owner.player.getCurrentPosition()) / 1000;
            owner.adapter.onRequestResult(owner.progressState, duration, owner.sourceTag);
            owner.adapter.onRefresh();

            // Reposting ends once the player is paused, stopped or null.
            owner.handler.postDelayed(owner.progressTicker, 1000L);
        }
    }

}
