/*
 * Click handler for a student row's left-hand button in the homework appraisal list; it passes the
 * captured row position to the activity's state dialog.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

final class AppraiseOneClickListener implements View.OnClickListener {
    private int position;
    final HomeworkAppraiseAdapter owner;

    public AppraiseOneClickListener(HomeworkAppraiseAdapter homeworkAppraiseAdapter, int position) {
        this.owner = homeworkAppraiseAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.showStateDialog(this.position);
    }
}
