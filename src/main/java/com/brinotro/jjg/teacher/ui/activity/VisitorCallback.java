/*
 * Applies a loaded page of visitors. On success it sets load-more from the next page value,
 * appends a copy of the fetched visitors to the adapter, clears the staging list and refreshes. A
 * failure only dismisses the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;

final class VisitorCallback implements TaskCallback {

    VisitorCallback(VisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int requestCode, AppException exception, Bundle data) {
        this.activity.dismissDialog();
        if (requestCode == 0) {
            // A next page of -1 or 0 turns load-more off; any other value keeps it on.
            if (this.activity.page == -1 || this.activity.page == 0) {
                this.activity.listView.setLoadMoreEnabled(false);
            } else {
                this.activity.listView.setLoadMoreEnabled(true);
            }
            // A copy is appended because the staging list is cleared on the next line and refilled
            // by each load.
            this.activity.adapter.addVisitors(new ArrayList<>(this.activity.visitors));
            this.activity.visitors.clear();
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    final VisitorActivity activity;
}
