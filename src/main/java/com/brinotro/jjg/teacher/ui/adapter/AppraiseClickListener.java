/*
 * Click handler for a student row's right-hand button in the homework appraisal list; it passes
 * the row position captured at bind time to the owning activity's mark dialog.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

final class AppraiseClickListener implements View.OnClickListener {
    private int position;
    final HomeworkAppraiseAdapter owner;

    public AppraiseClickListener(HomeworkAppraiseAdapter homeworkAppraiseAdapter, int position) {
        this.owner = homeworkAppraiseAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.showMarkDialog(this.position);
    }
}
