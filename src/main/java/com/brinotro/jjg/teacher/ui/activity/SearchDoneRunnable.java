package com.brinotro.jjg.teacher.ui.activity;

final class SearchDoneRunnable implements Runnable {
    final SearchTask owner;

    SearchDoneRunnable(SearchTask searchTask) {
        this.owner = searchTask;
    }

    public final void run() {
        // Marks that the UI step for this search has run, which the callback checks.
        this.owner.cancelled = true;
        PublishPlaceActivity.showProgress(this.owner.owner);
    }
}
