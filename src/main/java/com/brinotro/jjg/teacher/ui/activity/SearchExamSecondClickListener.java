/*
 * Click handler for the month field of the exam search. A tap opens the date picker through
 * SearchExamActivity.showDatePicker.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SearchExamSecondClickListener implements View.OnClickListener {

    SearchExamSecondClickListener(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;

    @Override
    public final void onClick(View v) {
        SearchExamActivity.showDatePicker(activity);
    }
}
