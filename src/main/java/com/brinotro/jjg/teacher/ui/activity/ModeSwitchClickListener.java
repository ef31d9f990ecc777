/*
 * Flips HomeworkPublishActivity between text input (state 0) and voice input (state 1), then
 * refreshes the publish button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Switches between text and voice input modes.
 */
final class ModeSwitchClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    ModeSwitchClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        if (activity.inputState == 0) {
            activity.updateInputState(1, false);
        } else if (activity.inputState == 1) {
            // Returning to text passes whether the keyboard is open; going to voice always passes
            // false. Any other state only refreshes the button.
            activity.updateInputState(0, activity.keyboardOpen);
        }
        activity.refreshPublishButton();
    }
}
