/*
 * Dialog button handler that sets the editor activity's result to RESULT_CANCELED, finishes it and
 * dismisses the dialog, so the caller gets a cancelled result with no data.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class MultilineEditorCancelListener implements DialogInterface.OnClickListener {

    final MultilineEditorActivity activity;

    MultilineEditorCancelListener(MultilineEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        dialog.dismiss();
    }
}
