package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * Confirms the quit dialog: dismisses it, then deletes or leaves the chat.
 */
final class ChatSettingClearListener implements DialogInterface.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingClearListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.quitChat();
    }
}
