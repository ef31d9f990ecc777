/*
 * Watches the homework text: after each edit it shows a long toast once the length reaches 180
 * characters, then re-evaluates the publish button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

/**
 * Shows a toast when the text reaches the maximum length and refreshes the publish button.
 */
final class MaxLengthTextWatcher implements TextWatcher {
    final HomeworkPublishActivity activity;
    int maxLength;

    public MaxLengthTextWatcher(HomeworkPublishActivity activity) {
        this.activity = activity;
        this.maxLength = -1;
        this.maxLength = 180;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int len = s.toString().length();
        // Because of >=, the toast repeats on every edit at or over the limit, e.g. at 180 and
        // again at 181; a limit of 0 or below turns it off.
        if (maxLength > 0 && len >= maxLength) {
            activity.showToast(R.string.text_too_long, Toast.LENGTH_LONG);
        }
        activity.refreshPublishButton();
    }
}
