package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and focuses inputView, its text selected, for another try.
 */
final class SecurityBindRetryDialogListener implements DialogInterface.OnClickListener {
    final SecurityBindActivity activity;

    SecurityBindRetryDialogListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.focusAndShowKeyboard(activity.inputView);
    }
}
