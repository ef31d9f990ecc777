/*
 * Finishes a PerformanceLoadTask once its result arrives. Unless the task was cancelled, it fills
 * or extends the activity's adapter according to loadMode, then resets the load state it shares
 * with the activity and task. Modes 1 and 3 replace the list with the class's stored unique
 * performances. Mode 2 appends entries older than the last one shown. A page of fewer than 49
 * entries sets refreshing, which turns off load-more on the list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.PerformanceDao;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class PerformanceLoadCallback
        implements TaskCallback {

    final PerformanceLoadTask loadTask;

    PerformanceLoadCallback(PerformanceLoadTask optTask) {
        this.loadTask = optTask;
    }

    @Override
    public final void onResult(int code, AppException cause, Bundle bundle) {
        // A cancelled task leaves the activity untouched, including loadMode and pendingEntities.
        if (loadTask.isCancelled())
            return;
        switch (loadTask.activity.loadMode) {
            case 1:
            case 3:
                if (loadTask.activity.firstLoad) {
                    int size = loadTask.activity.pendingEntities.size();
                    // fewer than 49 entries after a pull-down refresh
                    if (loadTask.activity.loadMode == 3 && size < 49) {
                        loadTask.activity.refreshing = true;
                    }
                }
                loadTask.activity.firstLoad = false;
                // The unread performance counter is zeroed each time the whole list is loaded in
                // modes 1 and 3.
                DictionaryDao.setUnreadPerformances(0);
                // With a null or empty class id, pendingEntities keeps whatever the task left
                // there.
                if (loadTask.activity.classId != null && loadTask.activity.classId.length() != 0) {
                    loadTask.activity.pendingEntities = PerformanceDao
                            .listUniquePerformances(loadTask.activity.classId);
                }
                loadTask.activity.adapter.setItems(loadTask.activity.pendingEntities);
                break;
            case 2:
                // getLastCreateAt gives -1 when the adapter is empty, and then nothing is
                // appended. Example: a last shown create_at of 1000 queries rows with
                // create_at<1000 for the current account and class, newest first.
                long earliest = loadTask.activity.adapter.getLastCreateAt();
                if (earliest != -1) {
                    loadTask.activity.pendingEntities = PerformanceDao.query(PerformanceEntity.class, false,
                            "create_at<? and account_id=? and class_id=?", new String[] {
                                    String.valueOf(earliest), String.valueOf(AccountDao.getCurrentNum()),
                                    loadTask.activity.classId
                            }, "create_at desc", null);
                    loadTask.activity.adapter.appendItems(loadTask.activity.pendingEntities);
                    if (loadTask.activity.pendingEntities.size() < 49) {
                        loadTask.activity.refreshing = true;
                    }
                }
                break;
        }

        loadTask.activity.adapter.notifyDataSetChanged();
        if (loadTask.activity.refreshing) {
            loadTask.activity.listView.setLoadMoreEnabled(false);
        }
        // These resets run only after the adapter is updated. Setting loadMode back to 0 makes a
        // later execute fall into the task's do-nothing default case.
        PerformanceActivity.onLoadFinished(loadTask.activity);
        loadTask.activity.loadMode = 0;
        loadTask.activity.pendingEntities.clear();
    }

}
