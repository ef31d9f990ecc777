/*
 * Loads exam data for ExamDetailsActivity in the background. The first load fetches the user list.
 * Later loads fetch rankings, and may first reset marks for the selected users. ExamLoadCallback2
 * applies the results.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ExamLoadTask2 extends BackgroundTask {
    
    final ExamDetailsActivity activity;
    
    public TaskCallback resultCallback = new ExamLoadCallback2(this);
    
    ExamLoadTask2(ExamDetailsActivity activity) {
        this.activity = activity;
    }   

    @Override
    public final void execute(Bundle args) {
        // cachedItems is emptied on every run, before either branch.
        activity.cachedItems.clear();
        if (activity.firstLoad) {
            activity.userNums = activity.userAdapter.loadMarks(activity.examId, activity.classUserId, activity.subject, activity.searchMode, activity.canSend);
        } else {
            // Marks are reset only when dialogShowing2 is set and at least one user is selected;
            // the selection is then cleared and the flag lowered.
            if (activity.dialogShowing2) {
                if (activity.selectedUsers != null && activity.selectedUsers.size() > 0) {
                    MarkDao.resetMarks(activity.examId, activity.classUserId);
                    activity.selectedUsers.clear();
                    activity.dialogShowing2 = false;
                }
            }
            activity.userScores = activity.userAdapter.loadRanking(activity.examId, activity.classUserId, activity.subject, activity.searchMode, activity.canSend);
        }
    }
}
