package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides keyboard on touch.
 * Returns false to allow the touch event to propagate to other views.
 */
final class KeyboardHideTouchListener implements View.OnTouchListener {
    final HomeworkPublishActivity activity;

    KeyboardHideTouchListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only hides when open; returning false lets the touch still reach the view.
        if (activity.keyboardOpen) {
            activity.hideKeyboard();
        }
        return false;
    }
}
