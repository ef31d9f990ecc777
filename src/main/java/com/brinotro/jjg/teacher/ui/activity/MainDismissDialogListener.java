/*
 * Dialog button listener whose only action is to dismiss the dialog, whichever button index is
 * passed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class MainDismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;


    MainDismissDialogListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {

        dialoginterface.dismiss();
    }
}
