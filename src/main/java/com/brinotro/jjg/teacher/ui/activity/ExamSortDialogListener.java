/*
 * Maps the chosen sort option to selectedMode and reloads the status.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ExamSortDialogListener implements DialogInterface.OnClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamSortDialogListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                activity.selectedMode = 0;
                activity.loadStatus();
                break;
            // Positions 1 and 2 are swapped: the second option sets mode 2 and the third sets mode
            // 1.
            case 1:
                activity.selectedMode = 2;
                activity.loadStatus();
                break;
            case 2:
                activity.selectedMode = 1;
                activity.loadStatus();
                break;
        }
        // The dialog is dismissed for any position, including ones outside 0 to 2 that change
        // nothing.
        dialog.dismiss();
    }
}
