/*
 * Applies ExamLoadTask2's results to the user adapter. The first load sets the user list; later
 * loads set the rankings.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ExamLoadCallback2 implements TaskCallback {
    
    final ExamLoadTask2 task;
    
    ExamLoadCallback2(ExamLoadTask2 task) {
        this.task = task;
    }
    
    @Override
    public final void onResult(int resultCode, AppException exception, Bundle args) {
        task.activity.dismissDialog();
        // The dialog is closed before this check, so a cancelled load still hides it but leaves
        // the adapter alone.
        if (task.isCancelled()) return;
        // firstLoad is cleared here on the UI thread, so the next ExamLoadTask2 loads rankings
        // instead of the list.
        if (task.activity.firstLoad) {
            task.activity.userAdapter.setItems(task.activity.userNums);
            task.activity.firstLoad = false;
        } else {
            task.activity.userAdapter.setRankings(task.activity.userScores);
        }
        task.activity.userAdapter.notifyDataSetChanged();
    }
}
