/*
 * Refreshes the profile after loading. It rereads the user from UserDao by userId whatever the
 * result code, then shows either the chat row or the deleted notice, or neither.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.widget.KTextView;

final class UserProfileLoadCallback implements TaskCallback {

    UserProfileLoadCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int requestCode, AppException exception, Bundle data) {
        this.activity.user = UserDao.getUser(this.activity.userId);
        RelativeLayout layout = (RelativeLayout) this.activity.findViewById(R.id.user_chat_view);
        KTextView deletedView = (KTextView) this.activity.findViewById(R.id.person_deleted_view);
        // Own profile or team mode hides both views. Otherwise a positive deleted flag shows only
        // the notice, and any other user gets the chat row with a click listener.
        if (this.activity.user.isSelf() || this.activity.teamMode) {
            layout.setVisibility(View.GONE);
            deletedView.setVisibility(View.GONE);
        } else if (this.activity.user.deleted > 0) {
            layout.setVisibility(View.GONE);
            deletedView.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            deletedView.setVisibility(View.GONE);
            layout.setOnClickListener(new UserProfileChatClickListener(this));
        }
    }

    final UserProfileActivity activity;
}
