/*
 * Handles the result of the chat delete request made from ChatSettingActivity. Results 0 and 403
 * both end the screen with RESULT_OK and a "close" extra. For any other code the progress dialog
 * is dismissed and the screen stays open.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChatDeleteResultCallback implements TaskCallback {
    final ChatSettingActivity activity;

    ChatDeleteResultCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(int resultCode, AppException exception, Bundle data) {
        // The dialog is dismissed before the result code is checked, so it closes even on failure.
        activity.dismissDialog();
        if(resultCode == 0) {
            Intent i = new Intent();
            i.putExtra("com.brinotro.jjg.teacher.String", "close");
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
        else if(resultCode == 403) {
            // On 403 the local chat and its entries are removed first, so the screen closes as it
            // would on success.
            ChatDao.deleteChat(activity.chatId);
            ChatEntryDao.deleteByChat(activity.chatId);
            Intent i = new Intent();
            i.putExtra("com.brinotro.jjg.teacher.String", "close");
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }
}
