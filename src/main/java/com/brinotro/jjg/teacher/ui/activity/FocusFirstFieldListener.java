/*
 * Dialog button handler that toggles the soft keyboard with SHOW_FORCED for initPassword's window
 * and then dismisses the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class FocusFirstFieldListener implements DialogInterface.OnClickListener {

    final GuideFirstSignInActivity activity;

    FocusFirstFieldListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) activity.initPassword.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow flips the keyboard state, so a keyboard that is already
        // showing gets hidden rather than shown again.
        imm.toggleSoftInputFromWindow(activity.initPassword.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        dialog.dismiss();
    }

}
