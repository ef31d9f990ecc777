/*
 * Handles the result of loading chat entries. On the first result, while isInitialized is still
 * true, it closes the dialog and moves the chat's unread count off the global total. A success
 * then reloads the adapter from its last item, clears isLoading and, on that first result, scrolls
 * to the end. A 403 marks the chat forbidden, 50000 gets nothing beyond the common steps, and
 * other failures pause and are reported; every result ends with isInitialized false.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.Calendar;

final class ChatSyncCallback implements TaskCallback {

    final ChatActivity activity;

    ChatSyncCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, AppException error, Bundle result) {
        if (activity.isInitialized) {
            activity.dismissDialog();
            if (activity.chatId != null) {
                Chat chat = ChatDao.findById(activity.chatId);
                if (chat != null) {
                    int unread = DictionaryDao.getUnreadChats();
                    // The global count loses this chat's unread count: 7 unread overall with 3
                    // here leaves 4, and the chat drops to 0.
                    int remove = unread - chat.unRead;
                    chat.unRead = 0;
                    ChatDao.updateChat(chat);
                    DictionaryDao.setUnreadChats(remove);
                }
            }
        }
        activity.setRefreshing(false);
        if (resultCode == 0) {
            activity.isPaused = false;
            if (activity.chatAdapter != null) {
                Calendar lastEnter = null;
                int count = activity.chatAdapter.getCount();
                if (count > 0) {
                    lastEnter = ((ChatEntry) activity.chatAdapter.getItem(count - 1)).createAt;
                }
                activity.chatAdapter.loadHistory(activity.chatId, lastEnter, null);
                activity.chatAdapter.notifyDataSetChanged();
            }
            synchronized (activity.lock) {
                // isLoading is cleared under the same lock that ChatListCallback checks.
                activity.isLoading = false;
            }
            // isInitialized is read here before it is cleared at the end, so only the first
            // successful load jumps to the bottom.
            if (activity.isInitialized) {
                activity.listView.setSelection(activity.listView.getCount() - 1);
            }
            activity.stopRefresh();
            activity.isForbidden = false;
        } else if (resultCode == 403) {
            activity.isForbidden = true;
        } else if (resultCode != 50000) {
            // A failed refresh pauses the polling in RefreshCmsgRunnable until a load succeeds.
            activity.isPaused = true;
            activity.dispatchRequest(resultCode, error, -1);
            activity.isForbidden = false;
        }
        activity.isInitialized = false;
        activity.updateChatState(false);
    }
}
