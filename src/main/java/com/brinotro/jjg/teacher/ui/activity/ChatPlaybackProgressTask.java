/*
 * While a voice message plays, pushes the seconds left into the chat adapter each second and
 * reposts activity.playTicker.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.util.Logger;

final class ChatPlaybackProgressTask implements Runnable {

    final ChatActivity activity;

    ChatPlaybackProgressTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            // percent holds whole seconds left, not a percentage: a duration of 30000 ms at
            // position 12500 gives 17.
            int percent = (activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition()) / 1000;
            activity.chatAdapter.setPlayState(1, percent);
            activity.chatAdapter.notifyDataSetChanged();
            activity.uiHandler.postDelayed(activity.playTicker, 1000L);
            Logger.info("MESSAGE_REFRESH_TIME " + percent);
        }
    }
}
