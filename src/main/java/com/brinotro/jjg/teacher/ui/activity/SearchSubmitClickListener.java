/*
 * Click handler that opens HomeworkSearchActivity's end-time dialog; it only delegates to the
 * activity and holds no state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SearchSubmitClickListener implements View.OnClickListener {
    final HomeworkSearchActivity activity;

    SearchSubmitClickListener(HomeworkSearchActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showEndTimeDialog();
    }
}
