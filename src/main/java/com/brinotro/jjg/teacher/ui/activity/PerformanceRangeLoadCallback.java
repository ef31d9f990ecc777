/*
 * Handles the result of loading a class's students for the range screen. On success the adapter
 * gets that class's students from local storage. Otherwise the error is dispatched and a long
 * failure toast is shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

import java.util.List;

final class PerformanceRangeLoadCallback
        implements TaskCallback {

    final PerformanceRangeActivity activity;

    PerformanceRangeLoadCallback(PerformanceRangeActivity context) {
        this.activity = context;
    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        if (code == 0) {
            List students = UserManagerDao.listStudents(this.activity.classId);
            this.activity.adapter.setUsers(students);
        } else {
            this.activity.dispatchRequest(code, e, -1);
            this.activity.toaster.showMessageRes(R.string.performance_range_failed, Toast.LENGTH_LONG);
        }
        // These run on both paths, so the progress dialog closes and the list redraws even after a
        // failure.
        this.activity.dismissDialog();
        this.activity.adapter.notifyDataSetChanged();
    }

}
