package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

/**
 * Result callback for homework publishing.
 * On success (result==0): sets RESULT_OK and finishes the activity.
 * On failure: shows error toast.
 */
final class PublishResultCallback implements TaskCallback {

    final HomeworkPublishActivity activity;

    PublishResultCallback(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, AppException exception, Bundle data) {
        // The progress dialog is closed and the submitting flag cleared before the result
        // is checked, so both happen on failure too.
        activity.dismissDialog();
        activity.submitting = false;
        if (result == 0) {
            // -1 is Activity.RESULT_OK with no data.
            activity.setResult(-1, null);
            activity.finish();
        } else {
            activity.toaster.showMessageRes(R.string.homework_publish_failed, Toast.LENGTH_LONG);
        }
    }
}
