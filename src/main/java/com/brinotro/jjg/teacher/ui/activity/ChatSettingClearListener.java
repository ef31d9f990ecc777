package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then clears the chat.
 */
final class ChatSettingClearListener implements DialogInterface.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingClearListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ChatSettingActivity.clearChat(activity);
    }
}
