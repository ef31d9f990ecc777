/*
 * Dialog button handler that only dismisses the dialog; the held HomeworkPublishActivity reference
 * is never read.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final HomeworkPublishActivity activity;

    DismissDialogListener3(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
