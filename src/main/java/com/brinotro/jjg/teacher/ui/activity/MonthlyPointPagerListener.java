/*
 * Drives paging for the monthly points list. A reset reloads from scratch; a dismiss loads the
 * next page while the activity's loading flag says more pages exist, and otherwise just stops
 * refreshing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class MonthlyPointPagerListener implements SearchStateListener {

    final MonthlyPointActivity activity;

    MonthlyPointPagerListener(MonthlyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        activity.loadPoints(true);
    }

    @Override
    public final void onDismiss() {
        if (!activity.loading) {
            activity.stopRefreshing();
        } else {
            activity.loadPoints(false);
        }
    }
}
