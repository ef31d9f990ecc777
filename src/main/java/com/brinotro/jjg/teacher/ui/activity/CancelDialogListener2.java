/*
 * Cancel-button handler for the place-name entry dialog; it only closes the dialog, so no place
 * result is set and the activity stays open.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final ShowPlaceDialogListener owner;

    CancelDialogListener2(ShowPlaceDialogListener showPlaceDialogListener) {
        this.owner = showPlaceDialogListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
