/*
 * Loads the next page of photos when the grid is scrolled to its end. The scroll state is stored
 * in loadedCount, so a nonzero value means scrolling is under way. Example: 40 items with 8
 * visible from 32 gives 32+8=40 and loads; a grid of 31 items never loads.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.widget.AbsListView;

final class PhotoGridScrollListener
        implements AbsListView.OnScrollListener {

    final PhotoGridActivity activity;

    PhotoGridScrollListener(PhotoGridActivity context) {
        this.activity = context;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int state) {
        this.activity.loadedCount = state;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount,
            int totalCount) {
        // load the next page once the end of a full list is reached while scrolling
        if (this.activity.loadedCount != 0 && firstVisibleItem + visibleCount == totalCount
                && totalCount >= 32) {
            this.activity.loadMorePhotos();
        }
    }

}
