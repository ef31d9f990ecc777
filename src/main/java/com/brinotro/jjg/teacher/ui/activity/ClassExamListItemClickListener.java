/*
 * Opens a detail screen for a tapped row of the class exam list. In list mode the row leads to the
 * exam details with its id, the selected class id and its subjects. Rows marked unsupported start
 * an update check instead. Outside list mode the row leads to the student exam list with its id
 * and the class id.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.AdapterRow;
import com.brinotro.jjg.teacher.util.UpdateChecker;

import java.util.ArrayList;

final class ClassExamListItemClickListener implements AdapterView.OnItemClickListener {
    final ClassExamListActivity activity;

    ClassExamListItemClickListener(ClassExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
            View view, int position,
            long id) {
        // Position 0 and positions at or past the list's count are ignored. The adapter index is
        // position minus one, so position 3 reads adapter item 2.
        if ((position == 0)
                || (position >= activity.listView
                        .getCount())) {
            return;
        }
        AdapterRow item;
        Intent intent;
        if (this.activity.listMode) {
            item = (AdapterRow) this.activity.adapter.getItem(position - 1);
            if (item == null) {
                return;
            }
            if (!item.supported) {
                UpdateChecker.checkUpdate(this.activity, false);
                return;
            }
            intent = new Intent(this.activity, ExamDetailsActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", item.id);
            intent.putExtra("com.brinotro.jjg.medal_grid.class_user_id",
                    this.activity.selectedSubject.classId);
            // The row's subjects are copied into a new ArrayList before being put in the intent.
            intent.putExtra("com.brinotro.jjg.teacher.Type",
                    new ArrayList(item.subjects));
            this.activity.startWithTitle(intent, null);
            return;
        }
        item = (AdapterRow) this.activity.adapter.getItem(position - 1);
        if (item == null) {
            return;
        }
        intent = new Intent(this.activity, StudentExamListActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", item.id);
        intent.putExtra("com.brinotro.jjg.medal_grid.class_user_id",
                this.activity.selectedSubject.classId);
        this.activity.startWithTitle(intent, null);
    }
}
