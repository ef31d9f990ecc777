/*
 * Dialog button handler that only dismisses the dialog and does nothing else with the performance
 * activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class PerformanceDismissListener implements DialogInterface.OnClickListener {

    final PerformanceActivity activity;

    PerformanceDismissListener(PerformanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
