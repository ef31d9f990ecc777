/*
 * OK handler for the alert built by ErrorDialogCallback. It closes the alert, selects all of
 * initPassword's text and toggles the soft keyboard for that field's window.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class FocusEditTextListener implements DialogInterface.OnClickListener {

    final ErrorDialogCallback owner;

    FocusEditTextListener(ErrorDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity is reached through owner.activity, so this listener depends on the
        // ErrorDialogCallback that created it.
        owner.activity.initPassword.selectAll();
        InputMethodManager imm = (InputMethodManager) owner.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(owner.activity.initPassword.getApplicationWindowToken(),
                0, 0);
    }

}
