/*
 * On every touch, ends editing in the settings view if it exists. It returns false so the touch is
 * not consumed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatSettingTouchListener implements View.OnTouchListener {
    final ChatSettingActivity activity;

    ChatSettingTouchListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.settingsView != null) {
            activity.settingsView.stopEditing();
        }
        return false;
    }
}
