/*
 * Opens the mark details for a tapped exam row. Position 0 is skipped, and every other position
 * maps to adapter item position - 1; for example, position 3 opens row 2. A row marked as
 * unsupported starts an update check instead. A supported row launches StudentMarkInfoActivity
 * with the exam id, the class user id and the student's number.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.AdapterRow;
import com.brinotro.jjg.teacher.util.UpdateChecker;

final class ExamItemClickListener implements AdapterView.OnItemClickListener {
    final StudentExamListActivity activity;

    ExamItemClickListener(StudentExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        if (position != 0) {
            // Positions at or beyond the list view's count are ignored as well.
            if (position < activity.listView.getCount()) {
                AdapterRow selectedExam = (AdapterRow) activity.examAdapter.getItem(position - 1);
                if (selectedExam != null) {
                    if (!selectedExam.supported) {
                        UpdateChecker.checkUpdate(activity, false);
                    } else {
                        Intent intentTable = new Intent(activity, StudentMarkInfoActivity.class);
                        intentTable.putExtra("com.brinotro.jjg.teacher.String",
                                selectedExam.id);
                        intentTable.putExtra("com.brinotro.jjg.medal_grid.class_user_id", activity.classUserId);
                        intentTable.putExtra("com.brinotro.jjg.medal_grid.student_id", activity.student.num);
                        activity.startWithTitle(intentTable, null);
                    }
                }
            }
        }
    }
}
