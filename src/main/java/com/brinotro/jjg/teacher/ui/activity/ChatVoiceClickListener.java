/*
 * Clicking the voice button closes the chat panels.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ChatVoiceClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatVoiceClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.onPanelClosed(true);
    }
}
