/*
 * Confirm handler that leaves student-selection mode and reloads the exam details.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

final class ExamConfirmClickListener implements DialogInterface.OnClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamConfirmClickListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Restores the title, count text, edit background and right button to the non-selecting
        // state.
        activity.countText.setText(R.string.exam_select);
        activity.titleBar.setMiddleText(activity.getString(R.string.exam_details_title));
        activity.editView.setBackgroundResource(R.drawable.exam_select_normal);
        activity.titleBar.setRightButtonEnabled(true);
        // canSend is cleared before loadData, so the reload runs with selection mode off.
        activity.canSend = false;
        activity.loadData();
    }
}
