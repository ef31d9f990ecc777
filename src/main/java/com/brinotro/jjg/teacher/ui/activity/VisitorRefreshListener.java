/*
 * When the load-more state is dismissed, loads the next visitor page unless page is -1, in which
 * case load-more is switched off; reset does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class VisitorRefreshListener implements SearchStateListener {

    VisitorRefreshListener(VisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onDismiss() {
        if (this.activity.page == -1) {
            this.activity.listView.setLoadMoreEnabled(false);
        } else {
            this.activity.loadVisitors();
        }
    }

    final VisitorActivity activity;
}
