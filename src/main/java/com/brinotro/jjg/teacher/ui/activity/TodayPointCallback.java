/*
 * Shows today's points once the load task ends. Unless the task was cancelled, it hands the
 * activity's points to the adapter and then shows either the list or the no_point text.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class TodayPointCallback implements TaskCallback {

    TodayPointCallback(TodayPointLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public final void onResult(int requestCode, AppException exception, Bundle data) {
        // A cancelled task leaves the screen untouched, including the progress dialog.
        if (!this.loader.isCancelled()) {
            this.loader.activity.dismissDialog();
            // The result code is not checked here; the list simply reflects whatever points holds.
            this.loader.activity.adapter.setItems(this.loader.activity.points);
            // Exactly one of list and empty text is shown.
            if (this.loader.activity.adapter.getCount() > 0) {
                this.loader.activity.listView.setVisibility(View.VISIBLE);
                this.loader.activity.adapter.notifyDataSetChanged();
                this.loader.activity.emptyText.setVisibility(View.GONE);
            } else {
                this.loader.activity.emptyText.setText(R.string.no_point);
                this.loader.activity.emptyText.setVisibility(View.VISIBLE);
                this.loader.activity.listView.setVisibility(View.GONE);
            }
        }
    }

    final TodayPointLoadTask loader;
}
