/*
 * Keeps the bind screen's clear button in step with the typed text: visible while the trimmed text
 * is non-empty, gone otherwise. Only onTextChanged acts; the before and after hooks do nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SecurityBindTextWatcher implements TextWatcher {
    final SecurityBindActivity activity;

    private SecurityBindTextWatcher(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    SecurityBindTextWatcher(final SecurityBindActivity anActivity, final byte flag) {
        this(anActivity);
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
                                        final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
                                    final int before, final int count) {
        // Trimming means text made only of spaces counts as empty; three blanks, for example, hide
        // the button.
        final String value = s.toString().trim();
        if (value == null || value.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
