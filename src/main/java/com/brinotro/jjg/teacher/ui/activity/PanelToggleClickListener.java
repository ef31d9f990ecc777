/*
 * Keyboard panel toggle that works only in text mode (inputState 0); in voice mode the click does
 * nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * In text input mode, shows the keyboard panel if it is hidden, otherwise closes it.
 */
final class PanelToggleClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    PanelToggleClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        if (activity.inputState == 0) {
            // isShowing is compared with a visibility constant. When hidden, the soft keyboard
            // goes first, then the panel is shown and the panel layout and record panel are
            // hidden.
            if (activity.keyboardPanel.isShowing() == View.GONE) {
                activity.hideKeyboard();
                activity.keyboardPanel.show();
                activity.panelLayout.setVisibility(View.GONE);
                activity.recordPanel.setVisibility(View.GONE);
            } else {
                // When visible, closing goes through onPanelClosed(false).
                activity.onPanelClosed(false);
            }
        }
    }
}
