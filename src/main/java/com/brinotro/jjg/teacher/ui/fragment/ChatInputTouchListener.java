/*
 * Touch listener that hides the soft keyboard on any touch of its view.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ChatInputTouchListener implements View.OnTouchListener {
    final ChatSessionFragment fragment;

    ChatInputTouchListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }

}
