/*
 * Shows a centered, long toast whenever the edited text reaches the editor's maxLength. The check
 * runs after each change and neither trims nor blocks input.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

final class MultilineEditorLengthWatcher implements TextWatcher {

    final MultilineEditorActivity editorActivity;

    /**
     * Context for the toast, separate from the activity that supplies maxLength.
     */
    MultilineEditorActivity toastActivity;

    public MultilineEditorLengthWatcher(MultilineEditorActivity editorActivity,
            MultilineEditorActivity toastActivity) {
        this.editorActivity = editorActivity;
        this.toastActivity = toastActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String content = s.toString();
        // The test uses >=, so with maxLength 200 the toast appears at 200 characters and again on
        // every later edit that stays at or above it.
        if (content != null && content.length() > 0
                && content.length() >= editorActivity.maxLength) {
            Toast toast = Toast.makeText(toastActivity, R.string.exceed_limit, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, -100);
            toast.show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
