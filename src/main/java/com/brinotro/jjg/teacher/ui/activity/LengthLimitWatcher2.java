/*
 * Caps the performance text at 180 characters: after each edit, longer text is cut, set back with
 * emoji spans, the cursor is put at the end and a tip is shown; the submit button state is
 * refreshed after every edit.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

final class LengthLimitWatcher2 implements TextWatcher {
    final PublishPerformanceActivity owner;
    PublishPerformanceActivity activity;

    public LengthLimitWatcher2(PublishPerformanceActivity publishPerformanceActivity, PublishPerformanceActivity activity) {
        this.owner = publishPerformanceActivity;
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        int length = s.toString().length();
        if (length > 0 && length > 180) {
            EmojiSpanHelper.setEmojiText(this.owner.contentEditText, s.toString().substring(0, 180));
            // Example: pasting up to 200 characters keeps the first 180, with the cursor placed
            // right after the last kept character.
            this.owner.contentEditText.setSelection(180);
            this.activity.showToast(R.string.tip_text_length, Toast.LENGTH_SHORT);
        }
        this.owner.updateSubmitButton();
    }
}
