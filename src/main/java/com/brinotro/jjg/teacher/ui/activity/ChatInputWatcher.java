/*
 * Watches the chat input text. It warns when the text is too long, and scrolls the list to the
 * bottom when the input box changes height.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

final class ChatInputWatcher implements TextWatcher {
    final ChatActivity activity;
    /**
     * Last line count seen, starting at 1 for an empty box.
     */
    private int lineCount;
    private final int maxLines;
    int maxLength;

    public ChatInputWatcher(ChatActivity activity) {
        this.activity = activity;
        this.lineCount = 1;
        this.maxLines = 3;
        this.maxLength = -1;
        // This overrides the -1 above, so the limit in effect is 500 characters.
        maxLength = 500;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int length = editable.toString().length();
        // A limit of 0 or less turns the warning off. With 500, the toast shows at 500 characters
        // and at every later edit above that.
        if ((maxLength > 0) && (length >= maxLength)) {
            activity.showToast(R.string.err_message_too_large, Toast.LENGTH_LONG);
        }

        int lines = activity.inputEditText.getLineCount();
        // Only changes within three lines resize the box. For example, going from 1 to 2 lines
        // schedules a scroll 500 ms later. A 4th line is ignored and lineCount stays 3.
        if (lines <= maxLines && lines != lineCount) {
            activity.uiHandler.postDelayed(new ScrollToBottomAfterLayout(this), 500L);
            lineCount = lines;
        }
    }
}
