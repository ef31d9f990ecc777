/*
 * Closes the progress dialog and then the activity once ExamSaveTask ends, whatever the result
 * code.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ExamSaveCallback implements TaskCallback {
    
    final ExamSaveTask task;
    
    ExamSaveCallback(ExamSaveTask task) {
        this.task = task;
    }
    
    @Override
    public final void onResult(int resultCode, AppException exception, Bundle args) {
        task.activity.dismissDialog();
        task.activity.finish();
    }
}
