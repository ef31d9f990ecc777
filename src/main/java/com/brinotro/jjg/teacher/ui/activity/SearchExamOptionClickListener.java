/*
 * Applies a subject picked in the chooser dialog. A choice that is not searchTitle is shown,
 * stored as the search subject, and enables the title bar's right button. The dialog closes on
 * every tap, whether or not anything changed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class SearchExamOptionClickListener implements DialogInterface.OnClickListener {

    SearchExamOptionClickListener(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String option = (String)activity.subjectAdapter.getItem(which);
        if (option != null && !option.equals(activity.searchTitle)) {
            activity.subjectText.setText(option);
            activity.subject = option;
            activity.titleBar.setRightButtonEnabled(true);
        }
        dialog.dismiss();
    }
}
