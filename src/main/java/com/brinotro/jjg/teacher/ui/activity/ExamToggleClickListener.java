/*
 * Toggles student-selection mode on the exam screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.R;

final class ExamToggleClickListener implements View.OnClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamToggleClickListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // When already selecting with no students chosen, the mode is simply left. With a
        // selection, the edit dialog decides instead.
        if (activity.canSend) {
            if (activity.selectedUsers == null || activity.selectedUsers.size() <= 0) {
                activity.countText.setText(R.string.exam_select);
                activity.titleBar.setMiddleText(activity.getString(R.string.exam_details_title));
                activity.editView.setBackgroundResource(R.drawable.exam_select_normal);
                activity.titleBar.setRightButtonEnabled(true);
                activity.canSend = false;
            } else {
                activity.showEditDialog();
            }
        } else {
            // Entering selection mode disables the right title button and sets canSend, which
            // ExamItemClickListener2 reads.
            activity.titleBar.setMiddleText(activity.getString(R.string.exam_select_students_title));
            activity.countText.setText(R.string.exam_send_report);
            activity.editView.setBackgroundResource(R.drawable.exam_select_active);
            activity.titleBar.setRightButtonEnabled(false);
            activity.canSend = true;
        }
    }
}
