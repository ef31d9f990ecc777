/*
 * Reacts to the exam list's search panel. A reset reloads the exams. A dismiss loads more exams,
 * starting from the createdAt time of the adapter's last row.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.adapter.AdapterRow;
import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

import java.util.Calendar;

final class ClassExamListFilterListener implements SearchStateListener {
    final ClassExamListActivity activity;

    ClassExamListFilterListener(ClassExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        this.activity.refreshExams();
    }

    @Override
    public final void onDismiss() {
        AdapterRow row = null;
        if (this.activity.adapter != null) {
            row = (AdapterRow) this.activity.adapter.getLastRow();
        }
        // With no adapter, or an adapter with no last row, null is passed to loadMoreExams.
        Calendar row2 = null;
        if (row != null) {
            row2 = row.createdAt;
        }
        this.activity.loadMoreExams(row2);
    }
}
