/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own
 * onTouchEvent is not called.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchBlocker implements View.OnTouchListener {

    final ChatActivity activity;

    ChatTouchBlocker(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
