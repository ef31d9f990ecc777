/*
 * Dialog button handler that closes the dialog and returns the user to nameEdit by giving it
 * focus, selecting all its text and toggling the soft keyboard.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardListener implements DialogInterface.OnClickListener {

    final GuideFirstSignInActivity activity;

    ShowKeyboardListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.nameEdit.requestFocus();
        activity.nameEdit.selectAll();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 and 0 make a plain toggle, which hides the keyboard if it is already showing.
        imm.toggleSoftInputFromWindow(activity.nameEdit.getApplicationWindowToken(),
                0, 0);
    }

}
