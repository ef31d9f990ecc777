/*
 * Negative-button handler for the save prompt that PictureLongClickListener builds. It does
 * nothing, so pressing cancel only closes the dialog.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final PictureLongClickListener owner;

    DeleteCancelListener(PictureLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
