package com.brinotro.jjg.teacher.ui.activity;

final class HideProgressRunnable implements Runnable {
    final SearchTextWatcher2 owner;

    HideProgressRunnable(SearchTextWatcher2 searchTextWatcher2) {
        this.owner = searchTextWatcher2;
    }

    /**
     * 8 is View.GONE.
     */
    public final void run() {
        this.owner.owner.footerView.setVisibility(8);
    }
}
