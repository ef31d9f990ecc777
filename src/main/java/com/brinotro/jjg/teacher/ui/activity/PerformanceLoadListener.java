/*
 * Pull-to-refresh paging for the performance list: a reset loads entries newer than the first
 * shown entry's creation time, passing -1 when the list is empty, and a dismiss loads older
 * entries.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class PerformanceLoadListener implements SearchStateListener {

    final PerformanceActivity activity;

    PerformanceLoadListener(PerformanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        long beforeTime = -1;
        if (activity.adapter.getCount() > 0) {
            beforeTime = activity.adapter.getEntry(0).createAt.getTimeInMillis();
        }
        PerformanceActivity.loadNewer(activity, beforeTime);
    }

    @Override
    public final void onDismiss() {
        PerformanceActivity.loadOlder(activity);
    }

}
