/*
 * Switches the chat list to mode 1, ending any search first.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatModeOneClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatModeOneClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.endSearch();
        // If already in mode 1, only the mode UI is refreshed. Otherwise the list is emptied, the
        // progress view shown and sessions requested afresh.
        if (fragment.uiState == 1) {
            fragment.updateModeUi();
        } else {
            fragment.uiState = 1;
            fragment.updateModeUi();
            fragment.sessionAdapter.clearItems();
            fragment.progressView.show();
            fragment.requestSessions();
        }
    }

}
