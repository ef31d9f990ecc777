package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ExamToggleClickListener implements View.OnClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamToggleClickListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // In select mode, an empty selection leaves it at once; otherwise the user confirms first.
        if (activity.canSend) {
            if (activity.selectedUsers == null || activity.selectedUsers.size() <= 0) {
                activity.countText.setText(2131296526);
                activity.titleBar.setMiddleText(activity.getString(2131296537));
                activity.editView.setBackgroundResource(2130839100);
                activity.titleBar.setRightButtonEnabled(true);
                activity.canSend = false;
            } else {
                activity.showEditDialog();
            }
        } else {
            activity.titleBar.setMiddleText(activity.getString(2131296438));
            activity.countText.setText(2131296527);
            activity.editView.setBackgroundResource(2130837558);
            activity.titleBar.setRightButtonEnabled(false);
            // Enters select mode with the title bar no longer editable.
            activity.canSend = true;
        }
    }
}
