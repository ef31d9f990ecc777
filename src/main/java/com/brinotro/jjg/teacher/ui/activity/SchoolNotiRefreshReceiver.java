/*
 * Reacts to the unread protocol's refresh-done broadcast on the school notice screen. If the
 * result type has bit 2 set, or the list is still empty, a status of 0 reloads notices from the
 * database and a failure goes to dispatchRequest. Every path except that reload closes the refresh
 * and loading indicators here.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinotro.jjg.teacher.exception.AppException;

final class SchoolNotiRefreshReceiver extends BroadcastReceiver {

    SchoolNotiRefreshReceiver(SchoolNotiActivity outter) {
        this.activity = outter;
    }

    final SchoolNotiActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.brinotro.jjgdev.unread_protocol.broadcast_refresh_done")){
            int statusCode = intent.getIntExtra(
                    "com.brinotro.jjgdev.unread_protocol.extra_result_code",
                    0);
            AppException ex = (AppException) intent
                    .getSerializableExtra("com.brinotro.jjgdev.unread_protocol.extra_result_exception");
            int type = intent.getIntExtra(
                    "com.brinotro.jjgdev.unread_protocol.extra_result_type", 0);
            // Example: type 3 has bit 2 set and always enters this branch; type 1 enters only
            // while the adapter holds no rows.
            if ((type & 2) != 0
                    || activity.notiAdapter.getCount() <= 0) {
                if (statusCode == 0){
                    activity.loadNotifications();
                    // The early return leaves both indicators running during the reload.
                    return;
                }
                else {
                    activity.dispatchRequest(statusCode, ex, -1);
                }
            }
            activity.notiListView.onRefreshComplete();
            activity.loadingView.hide();
        }
    }
}
