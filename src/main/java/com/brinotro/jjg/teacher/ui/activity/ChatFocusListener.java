/*
 * When the input view gains focus, asks the chat screen to close its panels.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ChatFocusListener implements View.OnFocusChangeListener {
    final ChatActivity activity;

    ChatFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Checks the view's current focus rather than hasFocus, so losing focus does nothing.
        if (v.isFocused()) {
            activity.onPanelClosed(true);
        }
    }
}
