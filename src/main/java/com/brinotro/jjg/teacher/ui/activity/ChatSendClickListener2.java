package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * The chat's action button: opens the entry panel, or closes both panels when one is open.
 */
final class ChatSendClickListener2 implements View.OnClickListener {
    final ChatActivity activity;

    ChatSendClickListener2(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleEntryPanel();
    }
}
