/*
 * Click handler that opens HomeworkSearchActivity's class dialog; it only delegates and holds no
 * state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final HomeworkSearchActivity activity;

    ClearSearchClickListener(HomeworkSearchActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showClassDialog();
    }
}
