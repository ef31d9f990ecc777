/*
 * Redraws the marks on the score edit screen once StudentExamMarkLoadTask has finished, as long as
 * the task was not cancelled; the action, exception and result bundle are not read.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * 成绩装载任务回调接口
 */
final class MarkLoadCallback implements TaskCallback {
    final StudentExamMarkLoadTask task;

    MarkLoadCallback(StudentExamMarkLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int action, AppException exception, Bundle results) {
        if (!task.isCancelled()) {
            StudentExamEditActivity.showMarks(task.activity);
        }
    }
}
