package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

import java.util.Calendar;

/**
 * Listens to the chat list's search state: onDismiss stops the refresh, and onReset loads messages
 * earlier than the first item in the adapter.
 */
final class ChatListCallback implements SearchStateListener {

    final ChatActivity activity;

    ChatListCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.stopRefresh();
    }

    @Override
    public final void onReset() {
        Calendar earliest = null;
        synchronized (activity.lock) {
            // A load already in progress makes the reset do nothing; ChatSyncCallback and
            // ChatRefreshCallback clear isLoading under this same lock.
            if (activity.isLoading) {
                return;
            }
        }
        ChatEntry chatEntry;
        if (activity.chatAdapter != null
                && (chatEntry = (ChatEntry) activity.chatAdapter.getItem(0)) != null) {
            // If the adapter is empty, earliest stays null, so loadEarlierMessages gets no upper bound.
            earliest = chatEntry.createAt;
        }
        activity.loadEarlierMessages(earliest);
    }
}
