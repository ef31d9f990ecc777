/*
 * Loads activity.results into the appraise adapter, redraws the list, updates the save button and
 * closes the dialog, whatever the result code is.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class RefreshCallback implements TaskCallback {

    final HomeworkAppraiseActivity activity;

    RefreshCallback(HomeworkAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, AppException ex, Bundle data) {
        activity.adapter.setItems(activity.results);
        activity.adapter.notifyDataSetChanged();
        activity.updateSaveButton();
        activity.dismissDialog();
    }

}
