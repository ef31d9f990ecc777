package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Opens contact selection on click.
 */
final class ChatSettingClickListener implements View.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingClickListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChatSettingActivity.openContactSelect(activity);
    }
}
