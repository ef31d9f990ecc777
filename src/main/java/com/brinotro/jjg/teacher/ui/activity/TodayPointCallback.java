package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Callback that shows the points list, or the empty message when nothing was loaded.
 */
final class TodayPointCallback implements TaskCallback {

    TodayPointCallback(TodayPointLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public final void onResult(int requestCode, AppException exception, Bundle data) {
        // A cancelled loader leaves the screen untouched.
        if (!this.loader.isCancelled()) {
            this.loader.activity.dismissDialog();
            this.loader.activity.adapter.setItems(this.loader.activity.points);
            // 0 is View.VISIBLE and 8 is View.GONE; exactly one of list and empty text is shown.
            if (this.loader.activity.adapter.getCount() > 0) {
                this.loader.activity.listView.setVisibility(0);
                this.loader.activity.adapter.notifyDataSetChanged();
                this.loader.activity.emptyText.setVisibility(8);
            } else {
                this.loader.activity.emptyText.setText(R.string.no_point);
                this.loader.activity.emptyText.setVisibility(0);
                this.loader.activity.listView.setVisibility(8);
            }
        }
    }

    final TodayPointLoadTask loader;
}
