/*
 * Handles taps on the performance list. The footer loads older entries, an entry whose isSupported
 * is false starts an update check, and any other entry is remembered and opens dialog 9.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.util.UpdateChecker;

final class PerformanceItemClickListener implements AdapterView.OnItemClickListener {

    final PerformanceActivity activity;

    PerformanceItemClickListener(PerformanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position count + 1 is the footer that loads more items.
        if (position == activity.adapter.getCount() + 1) {
            PerformanceActivity.loadOlder(activity);
        } else {
            PerformanceEntity performance = (PerformanceEntity) activity.listView
                    .getItemAtPosition(position);
            if (performance != null) {
                if (!performance.isSupported()) {
                    UpdateChecker.checkUpdate(activity, false);
                } else {
                    // selectedPosition is set before the dialog is shown and holds the raw list
                    // position passed in, not an adapter index.
                    activity.selectedPosition = position;
                    activity.showDialogSafely(9);
                }
            }
        }
    }

}
