package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Closes the record panel and sends the recording if it lasted at least one second.
 */
final class ChatPanelHideListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatPanelHideListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.stopPlaying();
        activity.releasePlayer();
        activity.recordLayout.setVisibility(View.GONE);
        if (activity.recordSeconds > 0) {
            // releasePlayer only frees the playback player; the recording and recordSeconds are
            // kept for the send.
            activity.sendVoiceMessage();
        }
    }
}
