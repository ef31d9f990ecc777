package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Sends the pending media message on click.
 */
final class ChatSendClickListener2 implements View.OnClickListener {
    final ChatActivity activity;

    ChatSendClickListener2(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChatActivity.sendMediaMessage(activity);
    }
}
