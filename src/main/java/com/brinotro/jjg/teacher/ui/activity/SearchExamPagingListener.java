package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

/**
 * Paging hook for exam search: after a failed load retry, otherwise fetch the next page.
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
        // loadState -1 marks a failed load; other values are the page index sent with the request.
        if (activity.loadState == -1) {
            SearchExamActivity.onLoadFinished(activity);
        }
        else {
            activity.loadState++;
            activity.loadExams();
        }
    }
}
