package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Shows subject selection dialog when more than one subject is available.
 */
final class SubjectListClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    SubjectListClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // With one subject or none there is nothing to choose, so no dialog opens.
        if (activity.subjectList != null && activity.subjectList.size() > 1) {
            activity.showSubjectDialog();
        }
    }
}
