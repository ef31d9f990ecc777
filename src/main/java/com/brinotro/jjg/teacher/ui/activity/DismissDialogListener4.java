/*
 * Cancel-button handler for the confirm-name dialog; it just closes the dialog, so the user stays
 * on the place screen and can keep searching.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final ShowPlaceDialogListener owner;

    DismissDialogListener4(ShowPlaceDialogListener showPlaceDialogListener) {
        this.owner = showPlaceDialogListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
