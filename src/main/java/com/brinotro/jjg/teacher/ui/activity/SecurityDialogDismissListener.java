/*
 * Dialog button handler for the security screen that only closes the dialog, without moving focus
 * or changing activity state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class SecurityDialogDismissListener implements DialogInterface.OnClickListener {
    final SecurityActivity activity;

    SecurityDialogDismissListener(final SecurityActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
