/*
 * Task callback that discards the result code, exception and data it gets; the held
 * HomeworkPublishActivity reference is never read.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Result callback that ignores the result.
 */
final class NoOpResultCallback implements TaskCallback {

    final HomeworkPublishActivity activity;

    NoOpResultCallback(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, AppException exception, Bundle data) {
    }
}
