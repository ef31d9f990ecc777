/*
 * Opens a student screen for the clicked list row. The row's adapter item is taken as the student
 * name.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class ExamItemClickListener2 implements AdapterView.OnItemClickListener {
    
    final ExamDetailsActivity activity;
    
    ExamItemClickListener2(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) activity.userAdapter.getItem(position);
        // In search mode or outside selection mode the mark info opens; only in selection mode,
        // outside search, does the exam edit open.
        if (activity.searchMode || !activity.canSend) {
            activity.openStudentMarkInfo(name);
        } else {
            activity.openStudentExamEdit(name);
        }
    }
}
