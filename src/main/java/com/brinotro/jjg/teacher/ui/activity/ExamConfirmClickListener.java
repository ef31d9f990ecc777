package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ExamConfirmClickListener implements DialogInterface.OnClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamConfirmClickListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Same reset as leaving select mode, then the data is reloaded.
        activity.countText.setText(2131296526);
        activity.titleBar.setMiddleText(activity.getString(2131296537));
        activity.editView.setBackgroundResource(2130839100);
        activity.titleBar.setRightButtonEnabled(true);
        activity.canSend = false;
        activity.loadData();
    }
}
