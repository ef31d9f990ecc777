package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * On ACTION_UP: hides keyboard if open; if the keyboard panel is visible,
 * hides it and shows the panel layout.
 * Always returns true to consume the event.
 */
final class PanelTouchListener implements View.OnTouchListener {
    final HomeworkPublishActivity activity;

    PanelTouchListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 1 is ACTION_UP; down and move are consumed without any change.
        if (event.getAction() == 1) {
            if (activity.keyboardOpen) {
                activity.hideKeyboard();
            }
            if (activity.keyboardPanel.isShowing() == View.VISIBLE) {
                activity.keyboardPanel.hidePanel();
                activity.panelLayout.setVisibility(View.VISIBLE);
            }
        }
        // Always consumed, so views under this one never get these touches.
        return true;
    }
}
