/*
 * Sends the text in inputEditText to the chat, then fetches the entries after the newest stored
 * one. The place name from LocationService is attached only when the current profile has lbs set.
 * For a new chat, the id is taken from the send response, the Chat is loaded to set isSingleChat,
 * and the activity's chat info is refreshed before the fetch.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.text.Editable;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.LocationService;

import java.util.Calendar;

final class ChatSendTask extends BackgroundTask {
    /**
     * True when assertions are disabled for ChatActivity, which skips the null check on the text.
     */
    private static final boolean assertionsOff = !ChatActivity.class.desiredAssertionStatus();
    
    final ChatActivity activity;

    ChatSendTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(Bundle paramBundle) {
        String placeName = null;
        Profile profile = ProfileDao.getCurrentProfile();
        if (profile != null && profile.lbs) {
            LocationService locationService = LocationService.getInstance();
            placeName = locationService.placeName;
        }
        Editable text = activity.inputEditText.getText();
        if (!assertionsOff && text == null)
            throw new AssertionError();
        // ChatSendCallback empties the box only after a successful send, so the text is still
        // present when read here.
        String message = text.toString();

        ChatRequest chatRequest = ChatRequest.sendText(activity.chatId, message,
                placeName, activity.isTeamChat, activity.isSingleChat,
                activity.otherUserId);
        chatRequest.execute((Bundle) null);

        if (activity.isNewChat) {
            activity.chatId = chatRequest.getChatId();
            if (activity.chatId != null) {
                activity.chat = ChatDao.findById(activity.chatId);
                activity.isSingleChat = activity.chat.type == 0;
            }
            activity.updateChatInfo();
        }
        // This uses the chat id set above for a new chat, so the fetch covers the new
        // conversation.
        ChatEntry chatEntry = ChatEntryDao.findLatestByChat(activity.chatId);
        Calendar lastEnter = null;
        if (chatEntry != null) {
            lastEnter = chatEntry.createAt;
        }

        ChatRequest entryRequest = ChatRequest.listEntries(activity.chatId,
                lastEnter, null, false);
        entryRequest.execute((Bundle) null);
    }
}
