/*
 * Click handler for the subject field of the exam search. A tap opens the subject chooser through
 * SearchExamActivity.showSubjectChooser.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SearchExamFirstClickListener implements View.OnClickListener {

    SearchExamFirstClickListener(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;

    @Override
    public final void onClick(View v) {
        SearchExamActivity.showSubjectChooser(activity);
    }
}
