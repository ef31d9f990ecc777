/*
 * Applies a choice from the end-time dialog to HomeworkSearchActivity, storing the chosen index,
 * the end time as a long and the label shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

import java.util.HashMap;

final class HomeworkSecondTimeClickListener implements DialogInterface.OnClickListener {

    final HomeworkSearchActivity activity;

    HomeworkSecondTimeClickListener(HomeworkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Entry 0 clears the filter: index and time go back to 0 and the label shows the "all"
        // string.
        if(which==0) {
            activity.endIndex = 0;
            activity.endTime = 0;
            activity.endTimeText.setText(activity.getString(R.string.all));
        } else if(which<activity.endTimeOptions.size()) {
            // Each option map's "time" string is parsed with Long.valueOf, e.g. "5000" gives 5000.
            // An index past the list end changes nothing, but the dialog still closes.
            HashMap<String, String> item = (HashMap<String, String>) activity.endTimeOptions.get(which);
            activity.endIndex = which;
            activity.endTime = Long.valueOf(item.get("time"));
            activity.endTimeText.setText(item.get("title"));
        }
        dialog.dismiss();
    }
}
