/*
 * Applies the result of a ClassExamListLoadTask to the activity. It dismisses the dialog and stops
 * if the task was cancelled. Otherwise the task's type decides how pendingSubjects goes into the
 * adapter and whether list mode is turned on or off. The title bar's right button is then shown or
 * hidden by the adapter count. Last, the adapter is notified, pendingSubjects is cleared and list
 * loading is finished.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;

final class ClassExamListLoadCallback implements TaskCallback {
    final ClassExamListLoadTask task;

    ClassExamListLoadCallback(ClassExamListLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int taskId,
            AppException ex,
            Bundle result) {
        this.task.activity.dismissDialog();
        // A cancelled task leaves the adapter, pendingSubjects and the loading state untouched
        // once the dialog is gone.
        if (this.task.isCancelled()) {
            return;
        }
        switch (this.task.type) {
        default:
            break;
        case 4:
            this.task.activity.adapter.setItems(new ArrayList(
                    this.task.activity.pendingSubjects), false, false, false);
            break;
        // Type 3 alone passes true as the fourth setItems flag; an empty page turns list mode off
        // instead of setting items.
        case 3:
            if (this.task.activity.pendingSubjects.size() > 0)
                this.task.activity.adapter.setItems(new ArrayList(this.task.activity.pendingSubjects), true, false, true);
            else
                this.task.activity.disableListMode();
            break;
        case 2:
            if (this.task.activity.firstLaunch)
                this.task.activity.firstLaunch = false;
            this.task.activity.adapter.setItems(new ArrayList(
                    this.task.activity.pendingSubjects), true, false, false);
            // Type 2 turns list mode on only when at least 10 items arrived: 9 rows disables it,
            // 10 enables it.
            if (this.task.activity.pendingSubjects.size() >= 10)
                this.task.activity.enableListMode();
            else
                this.task.activity.disableListMode();
            break;
        case 1:
            if (this.task.activity.pendingSubjects.size() > 0) {
                this.task.activity.adapter.setItems(new ArrayList(
                        this.task.activity.pendingSubjects), true, false, false);
                this.task.activity.enableListMode();
            } else
                this.task.activity.disableListMode();
            break;
        }

        if (task.activity.adapter.getCount() > 0) {
            task.activity.titleBar.setRightVisibility(View.VISIBLE);
            task.activity.emptyView.setVisibility(View.GONE);
        } else {
            task.activity.titleBar.setRightVisibility(View.GONE);
            task.activity.emptyView.setVisibility(View.GONE);
        }

        this.task.activity.adapter.notifyDataSetChanged();
        // setItems received copies, so clearing pendingSubjects here does not empty the adapter.
        this.task.activity.pendingSubjects.clear();
        this.task.activity.finishListLoading();
    }
}
