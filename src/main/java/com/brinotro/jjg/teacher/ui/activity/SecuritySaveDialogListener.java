/*
 * OK handler for the save-failure dialog. It closes the dialog and, after 100 ms on the app
 * handler, focuses the password field of the callback's activity with the keyboard shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.JJGApp;

final class SecuritySaveDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds the callback only to reach its activity and passwordField.
     */
    final SecuritySaveCallback parentCallback;

    SecuritySaveDialogListener(final SecuritySaveCallback aParentCallback) {
        parentCallback = aParentCallback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        JJGApp.handler.postDelayed(new FocusInputRunnable(parentCallback.activity,
                                                          parentCallback.activity.passwordField),
                                   100);
    }
}
