/*
 * Finishes a chat-settings load task. The progress dialog is dismissed in every case. On task id
 * 403 a join entry is recorded for the chat and the screen ends with a "forbid" result. On any
 * other id the chat is reread from the DAO, the member grid is filled and the views are refreshed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.List;

final class ChatSettingLoadCallback implements TaskCallback {

    final ChatSettingActivity activity;

    ChatSettingLoadCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int taskId, AppException ex, Bundle result) {
        activity.dismissDialog();
        if (taskId == 403) {// 如果是由于权限问题获取不到数据，则更新聊天列表后返回到聊天列表界面
            ChatEntryDao.addJoinEntry(activity.chatId, activity.chat
                    .ownerId);
            Intent i = new Intent();
            // The caller gets the string "forbid" under the shared String extra key, returned with
            // RESULT_OK.
            i.putExtra("com.brinotro.jjg.teacher.String", "forbid");
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            // The activity's chat is replaced by the DAO copy; a null result leaves the member
            // grid as it was.
            activity.chat = ChatDao.findById(activity.chatId);
            if (null != activity.chat) {
                // Type 0 chats get a one-element list holding only getOther(); every other type
                // gets the full member list.
                if (activity.chat.type == 0) {
                    List singleList = new ArrayList();
                    singleList.add(activity.chat.getOther());
                    activity.settingsView.setMembers(singleList);
                } else {
                    activity.settingsView.setMembers(activity.chat.getMembers());
                }
            }
            // Later resumes read the chat from the DAO; this and the view update still run when the
            // chat is not found locally.
            activity.initialized = false;
            activity.updateViews();
        }
    }

}
