package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * The action button: asks before deleting the chat or leaving it.
 */
final class ChatSettingClickListener implements View.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingClickListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showQuitDialog();
    }
}
