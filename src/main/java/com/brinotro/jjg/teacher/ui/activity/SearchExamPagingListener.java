package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

/**
 * Paging hook for exam search: once every page is in, only closes the footer, otherwise fetches
 * the next page.
 */
final class SearchExamPagingListener implements SearchStateListener {

    SearchExamPagingListener(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;

    @Override
    public final void onReset() {
    }

    @Override
    public final void onDismiss() {
        // loadState -1 marks that every page is in; other values are the page index sent with the
        // request.
        if (activity.loadState == -1) {
            SearchExamActivity.onLoadFinished(activity);
        }
        else {
            activity.loadState++;
            activity.loadExams();
        }
    }
}
