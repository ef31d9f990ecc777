/*
 * Fetches chat entries from the server for the open chat, first resolving the chat id for a team
 * chat that has none.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

import java.util.Calendar;

final class ChatEntryLoadTask extends BackgroundTask {

    final ChatActivity activity;

    ChatEntryLoadTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(Bundle paramBundle) {
        ChatRequest chatRequest;
        // The chat-list request supplies activity.chatId, which the entry request below needs.
        if (activity.isTeamChat && activity.chatId == null) {
            chatRequest = ChatRequest.listUserChats(activity.otherUserId, activity.isTeamChat);
            chatRequest.execute((Bundle) null);
            activity.chatId = chatRequest.getChatId();
        }
        if (activity.chatId == null) {
            // 50000 is a result code that ChatSyncCallback passes over without reporting an error
            // or pausing.
            throw new AppException(50000);
        }
        Calendar createAt = null;
        // The first load (isInitialized still true) lists the newest entries and clears the stored
        // ones; later loads start from the latest stored entry.
        if (!activity.isInitialized) {
            ChatEntry chatEntry = ChatEntryDao.findLatestByChat(activity.chatId);
            if (chatEntry != null) {
                createAt = chatEntry.createAt;
            }
        }
        // createAt stays null on the first load, or when nothing is stored yet for the chat.
        chatRequest = ChatRequest.listEntries(activity.chatId, createAt,
                (Calendar) null, activity.isInitialized);
        chatRequest.execute((Bundle) null);
    }
}
