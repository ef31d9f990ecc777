/*
 * Sends the typed text when the send button is tapped, ignoring empty or blank input and hiding
 * the soft keyboard first.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChatSendClickListener implements View.OnClickListener {
    /**
     * True when assertions are disabled for ChatActivity, in which case the null checks below are
     * skipped.
     */
    private static final boolean assertionsOff = !ChatActivity.class.desiredAssertionStatus();
    
    final ChatActivity activity;

    ChatSendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Editable text = activity.inputEditText.getText();
        if (!assertionsOff && text == null)
            throw new AssertionError();
        String inputText = text.toString();
        if (inputText != null && inputText.length() > 0) {
            // Whitespace-only text such as "   " trims to length 0 and is dropped without sending.
            if (inputText.trim().length() <= 0)
                return;
            Context context = activity.inputEditText.getContext();
            if (!assertionsOff && context == null)
                throw new AssertionError();
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before sendTextMessage, so it is already closed while the send
            // runs.
            if (inputMethodManager.isActive())
                inputMethodManager.hideSoftInputFromWindow(
                        activity.inputEditText.getWindowToken(), 0);
            // The text is neither passed nor cleared here; ChatSendTask reads it from
            // inputEditText itself.
            activity.sendTextMessage();
        }
    }
}
