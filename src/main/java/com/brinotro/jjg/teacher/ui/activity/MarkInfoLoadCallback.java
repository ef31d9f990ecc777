/*
 * Shows the marks built by MarkInfoLoadTask on the mark details screen, unless the task was
 * cancelled. The rows are handed to the adapter. A non-empty adapter shows the list and hides the
 * empty view; an empty one shows the empty view with the no-marks text and hides the list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * 成绩批改数据加载监听器
 */
final class MarkInfoLoadCallback implements TaskCallback {
    final MarkInfoLoadTask task;

    MarkInfoLoadCallback(MarkInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int action, AppException exception, Bundle data) {
        // The dialog is closed even when the task was cancelled.
        task.activity.dismissDialog();
        if (!task.isCancelled()) {
            task.activity.adapter.setRows(task.activity.items);
            if (task.activity.adapter.getCount() > 0) {
                task.activity.listView.setVisibility(View.VISIBLE);
                task.activity.adapter.notifyDataSetChanged();
                task.activity.emptyView.setVisibility(View.GONE);
            } else {
                task.activity.emptyView.setText(R.string.student_exam_mark_table_empty);
                task.activity.emptyView.setVisibility(View.VISIBLE);
                task.activity.listView.setVisibility(View.GONE);
            }
        }
    }
}
