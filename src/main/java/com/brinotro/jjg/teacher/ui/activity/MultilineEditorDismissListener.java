/*
 * Dialog button handler that only dismisses the dialog, leaving the editor activity open and its
 * result unchanged.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class MultilineEditorDismissListener implements DialogInterface.OnClickListener {

    final MultilineEditorActivity activity;

    MultilineEditorDismissListener(MultilineEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
