/*
 * Hides the place list's footer view; posted to the app handler when the search text is cleared.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final SearchTextWatcher2 owner;

    HideProgressRunnable(SearchTextWatcher2 searchTextWatcher2) {
        this.owner = searchTextWatcher2;
    }

    public final void run() {
        this.owner.owner.footerView.setVisibility(View.GONE);
    }
}
