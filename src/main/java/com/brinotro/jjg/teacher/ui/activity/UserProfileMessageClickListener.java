/*
 * On click, opens the chat with the profile's user. If ChatDao finds one by the user's num, it
 * opens by chat id with false; otherwise it passes the num with true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.entity.Chat;

final class UserProfileMessageClickListener implements View.OnClickListener {

    UserProfileMessageClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Chat chat = ChatDao.findByMembers(this.activity.user.num);
        if (chat != null) {
            UserProfileActivity.openChat(this.activity, chat.id, false);
        } else {
            UserProfileActivity.openChat(this.activity, this.activity.user.num, true);
        }
    }

    final UserProfileActivity activity;
}
