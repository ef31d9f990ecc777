/*
 * OK handler for the location-failure alert: it reaches the place activity through the owner chain
 * and focuses its search field before closing the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class FocusEditDialogListener implements DialogInterface.OnClickListener {
    final LocationResultRunnable owner;

    FocusEditDialogListener(LocationResultRunnable locationResultRunnable) {
        this.owner = locationResultRunnable;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.owner.owner.searchEdit.requestFocus();
        dialog.dismiss();
    }
}
