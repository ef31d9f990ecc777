/*
 * Applies a StatisticsLoader result to the screen. It always closes the dialog and builds the
 * class menu; then, unless the task was cancelled, it shows the loaded rows or reports the error.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;

final class StatisticsResultCallback implements TaskCallback {
    final StatisticsLoader owner;

    StatisticsResultCallback(StatisticsLoader statisticsLoader) {
        this.owner = statisticsLoader;
    }

    @Override
    public final void onResult(int i, AppException appException, Bundle bundle) {
        this.owner.activity.dismissDialog();
        this.owner.activity.initClassMenu();
        if (!this.owner.isCancelled()) {
            if (i == 0) {
                // The rows are copied into a new list before the shared items list is cleared.
                this.owner.activity.adapter.setItems(new ArrayList(this.owner.activity.items));
                this.owner.activity.adapter.notifyDataSetChanged();
                this.owner.activity.items.clear();
                return;
            }
            // On failure, the error is dispatched with 0 and the adapter is emptied.
            this.owner.activity.dispatchRequest(i, appException, 0);
            this.owner.activity.adapter.clear();
        }
    }
}
