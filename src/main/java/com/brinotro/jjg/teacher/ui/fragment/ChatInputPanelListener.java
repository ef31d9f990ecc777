/*
 * Search-state listener that, on reset, hides the empty and progress views and restarts loading
 * for the current mode.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class ChatInputPanelListener implements com.brinotro.jjg.teacher.ui.widget.SearchStateListener {
    final ChatSessionFragment fragment;

    ChatInputPanelListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }


    @Override
    public final void onReset() {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.progressView.hide();
        // uiState 1 reopens session paging through requestSessions; any other state reopens
        // contact loading through refreshContacts. Each first marks more data as available.
        if (fragment.uiState == 1) {
            fragment.hasMoreSearch = true;
            fragment.requestSessions();
        } else {
            fragment.hasMoreSession = true;
            fragment.refreshContacts();
        }
    }

    /**
     * Dismissal needs no action.
     */
    @Override
    public final void onDismiss() {
    }
}
