/*
 * Handles the result of saving chat settings. It rebuilds the member list and refreshes the
 * screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.List;

final class ChatSettingSaveCallback implements TaskCallback {
    final ChatSettingActivity activity;

    ChatSettingSaveCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(int resultCode, AppException exception, Bundle data) {
        activity.dismissDialog();
        List users = new ArrayList<>();
        // Only a successful save reloads the user. On failure, the user object the activity
        // already holds is shown again.
        if(resultCode == 0) {
            activity.user = UserDao.getUser(activity.userId);
        }
        // The list always holds exactly this one user, even if it is null.
        users.add(activity.user);
        activity.settingsView.setMembers(users);
        activity.updateViews();
        // Cleared after the views are refreshed.
        activity.initialized = false;
    }
}
