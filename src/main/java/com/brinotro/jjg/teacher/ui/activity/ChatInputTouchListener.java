/*
 * Hides the soft keyboard whenever the chat list or area it is attached to is touched.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChatInputTouchListener implements View.OnTouchListener {
    private static final boolean assertionsOff =
            !ChatActivity.class.desiredAssertionStatus();
    final ChatActivity activity;

    ChatInputTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        InputMethodManager imm;
        Context context = activity.inputEditText.getContext();
        // Asserts that the input field's context is not null; this check runs only when assertions
        // are enabled.
        if (!assertionsOff && context == null) {
            throw new AssertionError();
        }
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow is only called while the input method manager is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
        }
        // Returns false so that the touch still reaches the view's normal handling.
        return false;
    }
}
