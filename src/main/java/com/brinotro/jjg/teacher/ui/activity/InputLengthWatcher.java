/*
 * Watches the comment input box. It warns when the text reaches the length limit, and when the
 * box's line count changes within three lines, it scrolls the comment list to its end after 500
 * ms.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

final class InputLengthWatcher implements TextWatcher {
    final JmessageDetailsActivity activity;
    private int lastLineCount;
    int maxLength;

    public InputLengthWatcher(JmessageDetailsActivity activity) {
        this.activity = activity;
        this.lastLineCount = 1;
        this.maxLength = -1;
        this.maxLength = 500;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        int length = arg0.toString().length();
        // The warning repeats on every edit at or beyond 500 characters; a non-positive maxLength
        // turns it off.
        if (this.maxLength > 0 && length >= this.maxLength) {
            this.activity.showToast(R.string.text_too_long, Toast.LENGTH_LONG);
        }
        length = this.activity.inputEdit.getLineCount();
        // Going from 1 to 2 lines posts a scroll. Going from 3 to 4 does nothing and lastLineCount
        // stays 3, so returning to 3 posts nothing either.
        if (length <= 3 && length != this.lastLineCount) {
            this.activity.handler.postDelayed(new ScrollToLastRunnable(this), 500);
            this.lastLineCount = length;
        }
    }
}
