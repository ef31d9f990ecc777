/*
 * Handles the result of loading earlier messages. On success the adapter reloads the chat's
 * history up to its first entry and is redrawn, and isLoading is cleared. A 403 marks the chat
 * forbidden, other failures go to dispatchRequest, and every result updates the chat state and
 * stops the refresh.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.Calendar;

final class ChatRefreshCallback implements TaskCallback {

    final ChatActivity activity;

    ChatRefreshCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, AppException error, Bundle result) {
        activity.dismissDialog();
        if (resultCode == 0) {
            // The first item's time is taken before loadHistory runs; a null item leaves the bound
            // null.
            ChatEntry chatEntry = (ChatEntry) activity.chatAdapter.getItem(0);
            Calendar earliest = null;
            if (chatEntry != null) {
                earliest = chatEntry.createAt;
            }
            if (earliest != null) {
                activity.chatAdapter.loadHistory(activity.chatId, null, earliest);
            } else {
                activity.chatAdapter.loadHistory(activity.chatId, null, null);
            }
            activity.chatAdapter.notifyDataSetChanged();
            synchronized (activity.lock) {
                activity.isLoading = false;
            }
            activity.isForbidden = false;
        } else if (resultCode == 403) {
            activity.isForbidden = true;
        } else {
            activity.isForbidden = false;
            activity.dispatchRequest(resultCode, error, -1);
        }
        activity.updateChatState(false);
        activity.stopRefresh();
    }
}
