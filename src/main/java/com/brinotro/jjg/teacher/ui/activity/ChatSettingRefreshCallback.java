/*
 * Handles the result of a chat-settings refresh. On task id 0 it reloads the chat, fills the
 * member grid, dismisses the dialog and rebuilds the title; any other id only dismisses the
 * dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChatSettingRefreshCallback implements TaskCallback {

    final ChatSettingActivity activity;

    ChatSettingRefreshCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int taskId, AppException ex, Bundle result) {
        if (taskId == 0) {
            activity.chat = ChatDao.findById(activity.chatId);
            if (null != activity.chat)
                activity.settingsView.setMembers(activity.chat.getMembers());
            activity.dismissDialog();
            // For type 1 chats the title is chat_settings followed by group_chat_group_member
            // formatted with the member count, so 5 members passes 5 to String.format. Every other
            // case, including a chat not found, uses chat_settings alone.
            if (null != activity.chat && activity.chat.type == 1) {
                // 群聊
                activity.defaultTitle = activity.getResources().getString(
                        R.string.chat_settings)
                        + String.format(
                                activity.getResources().getString(
                                        R.string.group_chat_group_member),
                                activity.chat.getMembers().size());
            } else
                activity.defaultTitle = activity.getResources().getString(
                        R.string.chat_settings);
            // The title is kept in defaultTitle before it is shown, so code reading defaultTitle
            // later gets the same text.
            activity.titleBar.setMiddleText(activity.defaultTitle);
        } else {
            activity.dismissDialog();
        }

    }
}
