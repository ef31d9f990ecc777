/*
 * Switches the chat list to mode 2 after ending any search.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatModeTwoClickListener implements View.OnClickListener {
    final ChatSessionFragment fragment;

    ChatModeTwoClickListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.endSearch();
        // Clicking mode 2 again only refreshes the UI. A real switch sets isUserType, which
        // ChatLoadFlagCallback checks, empties the list, shows progress and loads contacts.
        if (fragment.uiState == 2) {
            fragment.updateModeUi();
        } else {
            fragment.uiState = 2;
            fragment.isUserType = true;
            fragment.sessionAdapter.clearItems();
            fragment.progressView.show();
            fragment.updateModeUi();
            fragment.loadContacts();
        }
    }

}
