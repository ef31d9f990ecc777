/*
 * Handles title bar taps in the multiline editor. It first hides the soft keyboard for the edit
 * text's window, then calls onBackPressed for the left side and saveAndFinish for the right; any
 * other alignment only hides the keyboard.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class MultilineEditorTitleListener implements TitleAlignmentListener {

    final MultilineEditorActivity activity;

    MultilineEditorTitleListener(MultilineEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
        switch (alignment) {
            case LEFT:
                activity.onBackPressed();
                break;
            case RIGHT:
                activity.saveAndFinish();
                break;
            default:
                break;
        }
    }

}
