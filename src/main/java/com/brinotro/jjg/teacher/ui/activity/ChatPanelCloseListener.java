/*
 * Closes the voice panel without sending: it releases the player, hides recordLayout and stops
 * playback, and unlike ChatPanelHideListener it never calls sendVoiceMessage.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ChatPanelCloseListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatPanelCloseListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.releasePlayer();
        activity.recordLayout.setVisibility(View.GONE);
        activity.stopPlaying();
    }
}
