/*
 * On any focus change, in or out, ends editing in the settings view if that view exists.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ChatSettingFocusListener implements View.OnFocusChangeListener {
    final ChatSettingActivity activity;

    ChatSettingFocusListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (activity.settingsView != null) {
            activity.settingsView.stopEditing();
        }
    }
}
