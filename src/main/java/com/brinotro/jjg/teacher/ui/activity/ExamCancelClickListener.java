/*
 * Dialog button handler with an empty body; clicking it runs no code of its own.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ExamCancelClickListener implements DialogInterface.OnClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamCancelClickListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
