/*
 * Wraps a requestLayout call on a HorizontalListView as a Runnable, for code that needs the
 * request as a task.
 */
package com.brinotro.jjg.teacher.ui.widget;

final class LayoutRunnable implements Runnable {

    LayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    public final void run() {
        listView.requestLayout();
    }

    final HorizontalListView listView;
}
