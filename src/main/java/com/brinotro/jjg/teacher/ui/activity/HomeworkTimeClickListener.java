/*
 * Applies a choice from the start-time dialog to HomeworkSearchActivity, storing the chosen index,
 * the start time as a long and its label.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

import java.util.HashMap;

final class HomeworkTimeClickListener implements DialogInterface.OnClickListener {

    final HomeworkSearchActivity activity;

    HomeworkTimeClickListener(HomeworkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Entry 0 means no start limit: index and time reset to 0 and the label shows "all".
        if(which==0) {
            activity.startIndex = 0;
            activity.startTime = 0;
            activity.startTimeText.setText(activity.getString(R.string.all));
        } else if(which<activity.startTimeOptions.size()) {
            // Each option's "time" string is parsed with Long.valueOf, e.g. "5000" gives 5000.
            // Indexes past the list end are ignored, but the dialog still closes.
            HashMap<String, String> item = (HashMap<String, String>) activity.startTimeOptions.get(which);
            activity.startIndex = which;
            activity.startTime = Long.valueOf(item.get("time"));
            activity.startTimeText.setText(item.get("title"));
        }
        dialog.dismiss();
    }
}
