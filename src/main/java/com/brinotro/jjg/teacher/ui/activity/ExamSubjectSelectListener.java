/*
 * Switches the exam view to the subject picked from the menu and reloads the data.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;

final class ExamSubjectSelectListener implements MenuItemSelectListener {
    
    final ExamDetailsActivity activity;
    
    ExamSubjectSelectListener(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(String name, int position) {
        // The subject is taken from activity.subjects by position; the passed name is ignored.
        activity.subject = (String) activity.subjects.get(position);
        activity.titleBar.setMiddleText(activity.subject);
        activity.loadData();
    }
}
