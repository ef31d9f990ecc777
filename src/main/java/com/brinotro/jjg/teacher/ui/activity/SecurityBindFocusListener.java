/*
 * Shows the clear button only while the bind input has focus and holds text. It hides the button
 * whenever focus leaves or the field is empty.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SecurityBindFocusListener implements View.OnFocusChangeListener {
    final SecurityBindActivity activity;

    SecurityBindFocusListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // The text check reads inputView, not the view v passed in.
        if (hasFocus && activity.inputView.getText().length() != 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
