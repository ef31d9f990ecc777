/*
 * Starts cover preloading from the first visible row when the cover list stops scrolling, but only
 * if lazy loading is on for that list; scroll position changes themselves are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.widget.AbsListView;

final class CoverScrollListener implements AbsListView.OnScrollListener {
    final SystemCoversActivity activity;

    CoverScrollListener(SystemCoversActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.coverList.lazyLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            SystemCoversActivity.preloadCovers(activity, activity.coverList.getFirstVisiblePosition());
        }
    }
}
