/*
 * Completes a chat-settings save: the dialog is dismissed, the outcome decides what result the
 * screen returns, and the activity is finished whatever the task id.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChatSettingSaveCallback2 implements TaskCallback {

    final ChatSettingActivity activity;

    ChatSettingSaveCallback2(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int taskId, AppException ex, Bundle result) {
        activity.dismissDialog();

        // On id 0 the text in nameEdit becomes the chat's name and is saved through ChatDao. A
        // result with the chat id is set only when hasUserExtra is true and chatId is non-null.
        if (taskId == 0) {
            activity.chat.name = activity.nameEdit.getText().toString();
            ChatDao.saveChat(activity.chat);
            if (activity.hasUserExtra) {
                Intent i = new Intent();
                i.putExtra("com.brinotro.jjg.teacher.String", activity.chatId);
                if (activity.chatId != null) {
                    activity.setResult(Activity.RESULT_OK, i);
                }
            }
        } else if (taskId == 403) {
            Intent i = new Intent();
            i.putExtra("com.brinotro.jjg.teacher.String", "forbid");
            activity.setResult(Activity.RESULT_OK, i);
            ChatEntryDao.addJoinEntry(activity.chatId,
                    activity.chat.ownerId);
        }
        activity.finish();
    }
}
