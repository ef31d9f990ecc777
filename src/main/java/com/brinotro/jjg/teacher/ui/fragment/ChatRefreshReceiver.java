/*
 * Broadcast receiver for the unread refresh-done action. It reads the result code, exception and
 * type flags from the intent and updates the fragment's list from them.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatRefreshReceiver extends BroadcastReceiver {
    final ChatSessionFragment fragment;

    ChatRefreshReceiver(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (s.equals("com.brinotro.jjgdev.unread_protocol.broadcast_refresh_done")) {
            int i = intent.getIntExtra("com.brinotro.jjgdev.unread_protocol.extra_result_code", 0);
            com.brinotro.jjg.teacher.exception.AppException appexception = (com.brinotro.jjg.teacher.exception.AppException) intent.getSerializableExtra("com.brinotro.jjgdev.unread_protocol.extra_result_exception");
            int j = intent.getIntExtra("com.brinotro.jjgdev.unread_protocol.extra_result_type", 0);
            // The result is only acted on when bit 1 of the type is set or the adapter is empty.
            // For example, type 2 with items shown only ends the pull-refresh and hides progress.
            if ((j & 1) != 0 || fragment.sessionAdapter.getCount() <= 0) {
                if (i == 0) {
                    if (fragment.uiState == 1) {
                        fragment.loadSessions();
                    }
                    // Success returns before the refresh and progress indicators are cleared; only
                    // mode 1 reloads sessions here.
                    return;
                }
                // A failure is reported, then falls through to end the refresh and hide progress.
                fragment.handleError(i, appexception);
            }
            fragment.listView.onRefreshComplete();
            fragment.progressView.hide();
        }
    }

}
