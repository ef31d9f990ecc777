/*
 * Opens a chat with the user in the tapped statistics row by passing the user's num to openChat.
 * Rows whose adapter item is null are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.User;

final class UserItemClickListener implements AdapterView.OnItemClickListener {
    final JmessageStatisticsActivity activity;

    UserItemClickListener(JmessageStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        User user = (User) this.activity.adapter.getItem(i);
        if (user != null) {
            this.activity.openChat(user.num);
        }
    }
}
