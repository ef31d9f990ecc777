/*
 * Closes a dialog and then, 100 ms later on the app-wide handler, runs FocusInputRunnable for the
 * given input.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.brinotro.jjg.teacher.JJGApp;

final class SecurityDialogFocusListener implements DialogInterface.OnClickListener {
    final SecurityActivity activity;
    final EditText input;

    public SecurityDialogFocusListener(final SecurityActivity anActivity,
                                       final EditText anInput) {
        activity = anActivity;
        input = anInput;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // Posting with a delay runs the focus step after dismiss has returned, not inside this
        // click callback.
        JJGApp.handler.postDelayed(new FocusInputRunnable(activity, input),
                                   100);
    }
}
