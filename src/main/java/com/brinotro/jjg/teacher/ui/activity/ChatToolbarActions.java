/*
 * Links the four entry panel buttons to chat actions. The expression panel, capture and image
 * buttons also hide the panel. The video button does not hide it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.CustomEntryPanelCallback;

final class ChatToolbarActions implements CustomEntryPanelCallback {
    final ChatActivity activity;

    ChatToolbarActions(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFourthAction() {
        // The expression panel is shown before the entry panel is hidden.
        activity.showExpressionPanel();
        activity.entryPanel.hide();
    }

    @Override
    public final void onThirdAction() {
        activity.captureMedia();
        activity.entryPanel.hide();
    }

    @Override
    public final void onFirstAction() {
        activity.pickVideo();
    }

    @Override
    public final void onSecondAction() {
        activity.pickImage();
        activity.entryPanel.hide();
    }
}
