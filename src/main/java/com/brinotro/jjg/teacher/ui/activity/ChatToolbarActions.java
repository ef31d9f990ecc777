package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.CustomEntryPanelCallback;

/**
 * Panel callbacks; the first action is the only one that leaves the panel open.
 */
final class ChatToolbarActions implements CustomEntryPanelCallback {
    final ChatActivity activity;

    ChatToolbarActions(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFourthAction() {
        ChatActivity.handleFourthAction(activity);
        activity.entryPanel.hide();
    }

    @Override
    public final void onThirdAction() {
        ChatActivity.handleThirdAction(activity);
        activity.entryPanel.hide();
    }

    @Override
    public final void onFirstAction() {
        // No hide() here, unlike the other three actions.
        ChatActivity.handleFirstAction(activity);
    }

    @Override
    public final void onSecondAction() {
        ChatActivity.handleSecondAction(activity);
        activity.entryPanel.hide();
    }
}
