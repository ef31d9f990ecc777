/*
 * Background task that sends the attachment at the activity's recordPath, then fetches newer chat
 * entries. If the current profile has lbs set, the current place name is sent along; otherwise it
 * is null. A new chat has no id until the send returns one. The id is then copied into the
 * activity and the chat is reloaded before the entry listing uses chatId.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.LocationService;

import java.util.Calendar;

final class ChatHistoryLoader extends BackgroundTask {
    final ChatActivity activity;

    ChatHistoryLoader(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(Bundle data) {
        Profile currentProfile = ProfileDao.getCurrentProfile();
        String name = null;
        // True only when a profile exists and its lbs flag is set.
        if ((currentProfile == null || !currentProfile.lbs) ? false : true) {
            LocationService locationService = LocationService.getInstance();
            name = locationService.placeName;
        }
        ChatRequest sendAttachment = ChatRequest.sendAttachment(activity.chatId, activity.recordPath, name,
                activity.recordSeconds, activity.isTeamChat, activity.isSingleChat, activity.otherUserId);
        sendAttachment.execute((Bundle) null);
        if (activity.isNewChat) {
            activity.chatId = sendAttachment.getChatId();
            // If the send gives back no id, chat and isSingleChat keep their old values, but
            // updateChatInfo still runs.
            if (activity.chatId != null) {
                activity.chat = ChatDao.findById(activity.chatId);
                // Chat type 0 marks a single chat.
                activity.isSingleChat = activity.chat.type == 0;
            }
            activity.updateChatInfo();
        }

        Calendar ts;
        ChatEntry latest = ChatEntryDao.findLatestByChat(activity.chatId);
        if (latest != null) {
            ts = latest.createAt;
        }
        else {
            // A chat with no stored entries passes a null start time to listEntries.
            ts = null;
        }
        ChatRequest listRequest = ChatRequest.listEntries(activity.chatId, ts, null, false);
        listRequest.execute((Bundle) null);
    }
}
