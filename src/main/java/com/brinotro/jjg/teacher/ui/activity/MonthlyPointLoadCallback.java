/*
 * Applies a finished monthly-points load to the owning task's activity unless the task was
 * cancelled. It dismisses the dialog, copies the activity's points into the adapter, shows either
 * the list or the empty message, enables load-more from the activity's loading flag, and ends the
 * refresh.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MonthlyPointLoadCallback implements TaskCallback {

    final MonthlyPointLoadTask task;

    MonthlyPointLoadCallback(MonthlyPointLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onComplete(int requestCode, AppException e, Bundle result) {
        if (!task.isCancelled()) {
            task.activity.dismissDialog();
            task.activity.adapter.setItems(task.activity.points);
            // The branch is chosen from the adapter count after setItems, so a cleared reload that
            // returns no rows hides the list.
            if (task.activity.adapter.getCount() > 0) {
                task.activity.listView.setVisibility(View.VISIBLE);
                task.activity.adapter.notifyDataSetChanged();
                task.activity.emptyView.setVisibility(View.GONE);
            } else {
                task.activity.emptyView.setText(R.string.pm_nopoint);
                task.activity.emptyView.setVisibility(View.VISIBLE);
                task.activity.listView.setVisibility(View.GONE);
            }
            task.activity.listView.setLoadMoreEnabled(task.activity.loading);
            task.activity.stopRefreshing();
        }
    }
}
