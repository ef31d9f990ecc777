/*
 * Adapter observer for HorizontalListView. A change marks the data as changed while holding the
 * view's lock, and an invalidation resets the view first. Both then invalidate and request a new
 * layout.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.database.DataSetObserver;

final class ListDataObserver extends DataSetObserver {

    ListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    public final void onChanged() {
        synchronized (listView) {
            HorizontalListView.markDataChanged(listView);
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public final void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

    final HorizontalListView listView;
}
