/*
 * Background task that sends the pending image or video, then fetches chat entries newer than the
 * latest stored one. isVideoMode chooses sendVideo with pendingVideoPath or sendImage with
 * pendingImagePath. The place name goes along only when the current profile has lbs set. For a new
 * chat, the id returned by the send is stored on the activity, and the chat is reloaded before the
 * listing. This is because the listing and the latest-entry lookup both read activity.chatId.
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

final class ChatRefreshLoader extends BackgroundTask {
    final ChatActivity activity;

    ChatRefreshLoader(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(Bundle data) {
        String name = null;
        Profile currentProfile = ProfileDao.getCurrentProfile();
        // True only when a profile exists and its lbs flag is set.
        if ((currentProfile == null || !currentProfile.lbs) ? false : true) {
            LocationService locationService = LocationService.getInstance();
            name = locationService.placeName;
        }
        ChatRequest request;

        if (activity.isVideoMode) {
            request = ChatRequest.sendVideo(activity.chatId, activity.pendingVideoPath,
                    name, activity.isTeamChat, activity.isSingleChat, activity.otherUserId);
        }
        else {
            request = ChatRequest.sendImage(activity.chatId, activity.pendingImagePath,
                    name, activity.isTeamChat, activity.isSingleChat, activity.otherUserId);
        }

        request.execute((Bundle) null);
        if(activity.isNewChat) {
            activity.chatId = request.getChatId();
            // With no returned id, chat and isSingleChat are left unchanged, but updateChatInfo is
            // still called.
            if(activity.chatId != null) {
                activity.chat = ChatDao.findById(activity.chatId);
                // Chat type 0 marks a single chat.
                activity.isSingleChat = activity.chat.type == 0;
            }
            activity.updateChatInfo();
        }

        // Stays null when the chat has no entries yet, so listEntries gets no start time.
        Calendar lastDate = null;
        ChatEntry latestEntry = ChatEntryDao.findLatestByChat(activity.chatId);
        if (latestEntry != null) {
            lastDate = latestEntry.createAt;
        }
        ChatRequest listRequest = ChatRequest.listEntries(activity.chatId, lastDate, null, false);
        listRequest.execute((Bundle) null);
    }
}
