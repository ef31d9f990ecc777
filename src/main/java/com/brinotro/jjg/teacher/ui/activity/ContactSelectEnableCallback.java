/*
 * When a task finishes with id 0, contact loading restarts without a progress dialog; other ids
 * leave the picker as it is.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ContactSelectEnableCallback implements TaskCallback {
    final ContactSelectActivity activity;

    ContactSelectEnableCallback(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int taskId, AppException ex, Bundle result) {
        if (taskId == 0) {
            ContactSelectActivity.startLoadingWithoutDialog(this.activity);
        }

    }
}
