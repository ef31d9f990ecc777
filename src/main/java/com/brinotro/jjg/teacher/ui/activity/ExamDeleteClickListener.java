/*
 * Dialog button handler that starts the activity's edit task.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ExamDeleteClickListener implements DialogInterface.OnClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamDeleteClickListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startEditTask();
    }
}
