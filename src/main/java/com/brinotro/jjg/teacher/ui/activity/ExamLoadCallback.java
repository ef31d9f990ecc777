/*
 * Applies the result of an ExamLoadTask to the exam list screen. The task has already put the
 * loaded rows into activity.items. Depending on loadType, those rows go into the adapter and
 * load-more is switched on or off. The right title button and the empty view then follow the
 * adapter count, items is emptied, and the loading state is ended.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;

/**
 * 作业装载回调接口
 */
final class ExamLoadCallback implements TaskCallback {
    final ExamLoadTask task;

    ExamLoadCallback(ExamLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int action, AppException exception, Bundle data) {
        // The progress dialog is closed even for a cancelled task; everything else is skipped in
        // that case.
        task.activity.dismissDialog();
        if (!task.isCancelled()) {
            DictionaryDao.setUnreadTests(0);
            switch (task.loadType) {
                case 1: {
                    if (task.activity.items.size() > 0) {
                        // A copy is passed, so clearing items at the end cannot change what the
                        // adapter received.
                        task.activity.examAdapter.updateRows(
                                new ArrayList(task.activity.items), true,
                                true, false);
                        StudentExamListActivity.enableLoadMore(task.activity);
                    }
                    else {
                        StudentExamListActivity.disableLoadMore(task.activity);
                    }
                    break;
                }
                case 2: {
                    task.activity.examAdapter.updateRows(
                            new ArrayList(task.activity.items), true, false,
                            false);
                    // Fewer than 10 rows turns load-more off: 10 rows keep it on, 9 turn it off.
                    if (task.activity.items.size() >= 10) {
                        StudentExamListActivity.enableLoadMore(task.activity);
                    }
                    else {
                        StudentExamListActivity.disableLoadMore(task.activity);
                    }
                    break;
                }
                case 3: {
                    if (task.activity.items.size() > 0) {
                        task.activity.examAdapter.updateRows(
                                new ArrayList(task.activity.items), true, false,
                                true);
                    }
                    else {
                        // When type 3 returns results, the load-more state is left as it was.
                        StudentExamListActivity.disableLoadMore(task.activity);
                    }
                    break;
                }
                default:
                    break;
            }
            task.activity.examAdapter.notifyDataSetChanged();
            // An empty adapter disables the right title button and shows the empty view.
            if (task.activity.examAdapter.getCount() > 0) {
                task.activity.titleBar.setRightButtonEnabled(true);
                task.activity.emptyView.setVisibility(View.GONE);
            } else {
                task.activity.titleBar.setRightButtonEnabled(false);
                task.activity.emptyView.setVisibility(View.VISIBLE);
            }
            task.activity.items.clear();
            StudentExamListActivity.finishLoading(task.activity);
        }
    }
}
