/*
 * Merges a finished exam search into the screen, unless the loader has been cancelled. Non-empty
 * results go to the adapter, with loadState != 0 passed to separate later pages from the first. An
 * empty result on a later page marks all pages as loaded. The hint text or the list is then shown,
 * depending on whether the adapter holds any tests.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SearchExamResultCallback implements TaskCallback {

    SearchExamResultCallback(SearchExamLoader outter) {
        this.owner = outter;
    }

    final SearchExamLoader owner;

    @Override
    public final void onRequestDone(int statusCode, AppException ex,
            Bundle extraData) {
        // The dialog closes even when the load was cancelled.
        owner.activity.dismissDialog();

        if (!owner.isCancelled()) {
            if (owner.activity.results != null && owner.activity.results.size() > 0) {
                owner.activity.resultAdapter.addTests(owner.activity.results,
                        owner.activity.loadState != 0);
                owner.activity.resultAdapter.notifyDataSetChanged();
            }
            else if (owner.activity.loadState != 0) {
                // An empty first page does not mark all pages loaded; it only leads to the hint
                // text below.
                SearchExamActivity.markAllLoaded(owner.activity);
            }

            if (owner.activity.resultAdapter.getCount() <= 0) {
                owner.activity.hintText.setVisibility(View.VISIBLE);
                owner.activity.examListView.setVisibility(View.GONE);
            }
            else {
                owner.activity.hintText.setVisibility(View.GONE);
                owner.activity.examListView.setVisibility(View.VISIBLE);
            }

            // Clearing results keeps this batch from being added again by a later callback.
            owner.activity.results.clear();
            SearchExamActivity.onLoadFinished(owner.activity);
        }
    }

}
