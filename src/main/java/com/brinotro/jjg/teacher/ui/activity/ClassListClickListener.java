/*
 * Opens the class chooser of HomeworkPublishActivity only when a subject is selected and that
 * subject maps to more than one class.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import java.util.List;

/**
 * Shows class selection dialog when the selected subject has more than one class.
 */
final class ClassListClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    ClassListClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectedSubject != null) {
            List classList = (List) activity.subjectClassMap.get(activity.selectedSubject);
            // With zero or one class there is nothing to choose, and a subject missing from the
            // map is handled the same way.
            if (classList != null && classList.size() > 1) {
                activity.chooseClasses();
            }
        }
    }
}
