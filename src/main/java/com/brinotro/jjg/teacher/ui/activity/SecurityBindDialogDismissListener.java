package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and focuses the main input, its text selected.
 */
final class SecurityBindDialogDismissListener implements DialogInterface.OnClickListener {
    final SecurityBindActivity activity;

    SecurityBindDialogDismissListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.focusAndShowKeyboard(activity.inputView);
    }
}
