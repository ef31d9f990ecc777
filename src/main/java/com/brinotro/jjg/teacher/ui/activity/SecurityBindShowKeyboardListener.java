/*
 * Requests the soft keyboard again for the bind screen's main input whenever the attached view is
 * clicked, whichever view that is. It does not move focus itself.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SecurityBindShowKeyboardListener implements View.OnClickListener {
    final SecurityBindActivity activity;

    SecurityBindShowKeyboardListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onClick(final View v) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.inputView,
                          InputMethodManager.SHOW_IMPLICIT);
    }
}
