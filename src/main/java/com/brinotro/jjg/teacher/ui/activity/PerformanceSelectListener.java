/*
 * Opens a chat with the number picked in the mention dialog, where which indexes mentionNums. If a
 * chat with that member exists, it is opened by its id; otherwise the number itself is passed with
 * the flag set to true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.entity.Chat;

final class PerformanceSelectListener
        implements DialogInterface.OnClickListener {

    final PerformanceActivity activity;

    PerformanceSelectListener(PerformanceActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String selectNum = (String) activity.mentionNums.get(which);
        Chat chat = ChatDao.findByMembers(selectNum);
        if (chat != null) {
            PerformanceActivity.openChat(activity, chat.id, false);
        } else {
            PerformanceActivity.openChat(activity, selectNum, true);
        }
        dialog.dismiss();
    }

}
