/*
 * Acts when its view gains focus and at least one subject exists: list mode is turned off,
 * visibility is updated to match and the exams are reloaded through reloadExams. Losing focus is
 * ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ClassExamListFocusOutListener implements View.OnFocusChangeListener {
    final ClassExamListActivity activity;

    ClassExamListFocusOutListener(ClassExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view,
            boolean hasFocus) {
        if ((hasFocus) && (activity.subjects != null)
                && (0 < activity.subjects.size())) {
            activity.listMode = false;
            activity.updateVisibility(false);
            activity.reloadExams();
        }
    }

}
