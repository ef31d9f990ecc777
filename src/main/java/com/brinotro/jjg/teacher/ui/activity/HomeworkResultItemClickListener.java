/*
 * Handles taps on the homework search result list. The row after the adapter's items asks the
 * activity for the next page. A homework row either runs an update check, when the homework is not
 * supported, or opens its detail screen for a result.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.util.UpdateChecker;

final class HomeworkResultItemClickListener implements
        AdapterView.OnItemClickListener {

    final HomeworkSearchResultActivity activity;

    HomeworkResultItemClickListener(HomeworkSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        // the row after the last item loads the next page
        if (pos == activity.adapter.getCount() + 1) {
            activity.loadResults();
        } else {
            // The tapped row may not hold a homework, so a null item does nothing.
            final Homework hw = (Homework) activity.listView.getItemAtPosition(pos);
            if (hw != null) {
                if (!hw.isSupported()) {
                    UpdateChecker.checkUpdate(activity, false);
                } else {
                    Intent intent = new Intent(activity,
                            HomeworkDetailActivity.class);
                    intent.putExtra("com.brinotro.jjg.teacher.String", hw.id);
                    // 38 is the request code sent with this start, so a result handler keyed on it
                    // must use the same value.
                    activity.startForResult(intent, 38);
                }
            }
        }
    }
}
