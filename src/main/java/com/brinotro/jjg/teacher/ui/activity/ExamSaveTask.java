/*
 * Background task that resets the exam's marks when users are selected; ExamSaveCallback then
 * closes the screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ExamSaveTask extends BackgroundTask {
    final ExamDetailsActivity activity;
    
    public TaskCallback saveCallback = new ExamSaveCallback(this);
    ExamSaveTask(ExamDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void execute(Bundle args) {
        // With no selection the task does nothing, yet the callback still finishes the activity.
        if (activity.selectedUsers != null && activity.selectedUsers.size() > 0) {
            MarkDao.resetMarks(activity.examId, activity.classUserId);
            activity.selectedUsers.clear();
            activity.dialogShowing2 = false;
        }
    }
}
