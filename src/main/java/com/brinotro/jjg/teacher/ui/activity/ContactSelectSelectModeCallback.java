/*
 * Sets fetchAllFlag to true only for task id 0 and false for any other id, then restarts contact
 * loading without a dialog in both cases.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ContactSelectSelectModeCallback implements TaskCallback {
    final ContactSelectActivity activity;

    ContactSelectSelectModeCallback(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int taskId, AppException ex, Bundle result) {
        if (taskId == 0) {
            activity.fetchAllFlag = true;
        } else {
            activity.fetchAllFlag = false;
        }
        ContactSelectActivity.startLoadingWithoutDialog(this.activity);
    }

}
