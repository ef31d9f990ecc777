/*
 * Touch listener that hides the soft keyboard whenever its view is touched.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ChatScrollTouchListener implements View.OnTouchListener {
    final ChatSessionFragment fragment;

    ChatScrollTouchListener(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        fragment.hideKeyboard();
        // False lets the touch continue to the view, so scrolling still works.
        return false;
    }

}
