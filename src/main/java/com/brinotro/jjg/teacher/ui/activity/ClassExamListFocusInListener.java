/*
 * Acts when its view gains focus and at least one subject exists: list mode is turned on,
 * visibility is updated to match and the exams are loaded. Losing focus does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ClassExamListFocusInListener implements View.OnFocusChangeListener {
    final ClassExamListActivity activity;

    ClassExamListFocusInListener(ClassExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view,
            boolean hasFocus) {
        if ((hasFocus) && (this.activity.subjects != null)
                && (0 < this.activity.subjects.size())) {
            activity.listMode = true;
            activity.updateVisibility(true);
            activity.loadExams();
        }
    }
}
