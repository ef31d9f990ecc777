/*
 * Click handler that opens HomeworkSearchActivity's start-time dialog; it only delegates to the
 * activity and holds no state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SearchTypeClickListener implements View.OnClickListener {
    final HomeworkSearchActivity activity;

    SearchTypeClickListener(HomeworkSearchActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showStartTimeDialog();
    }
}
