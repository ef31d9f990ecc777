/*
 * Switches between text and voice input by toggling the send button and isInputMode.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ChatPanelToggleListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatPanelToggleListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.sendButton.setVisibility(activity.sendButton.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        // The flag is flipped before switchInputMode is called, so that call sees the new mode.
        activity.isInputMode = !activity.isInputMode;
        activity.switchInputMode();
    }
}
