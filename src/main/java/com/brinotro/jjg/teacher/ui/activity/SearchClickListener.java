/*
 * Click handler that opens HomeworkSearchActivity's subject dialog; it only delegates and keeps no
 * state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final HomeworkSearchActivity activity;

    SearchClickListener(HomeworkSearchActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showSubjectDialog();
    }
}
