/*
 * On click, opens a chat with the profile's user. If a chat is found by the user's num it opens by
 * chat id with false; otherwise openChat gets the num with true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.entity.Chat;

final class UserProfileChatClickListener implements View.OnClickListener {

    UserProfileChatClickListener(UserProfileLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        Chat chat = ChatDao.findByMembers(this.listener.activity.user.num);
        if (chat != null) {
            UserProfileActivity.openChat(this.listener.activity, chat.id, false);
        } else {
            UserProfileActivity.openChat(this.listener.activity, this.listener.activity.user.num, true);
        }
    }

    final UserProfileLoadCallback listener;
}
