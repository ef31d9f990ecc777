/*
 * Runs the background step of a performance load, driven by the activity's loadMode and firstLoad
 * flags; PerformanceLoadCallback applies the result on completion. Modes 1 and 3 fetch the class's
 * performances from the server on the first load. On later loads they read the local store
 * instead, and go to the server only when it is empty. Mode 2 requests the page in this task's
 * time range. Any other mode does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.PerformanceDao;
import com.brinotro.jjg.teacher.request.PerformanceRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class PerformanceLoadTask
        extends BackgroundTask {

    /**
     * This callback is bound to the task, reads the activity through it and checks isCancelled
     * before touching anything.
     */
    public TaskCallback callback = new PerformanceLoadCallback(this);
    final PerformanceActivity activity;
    private int state = -1;

    private long startTime;
    private long endTime;

    public PerformanceLoadTask(PerformanceActivity optActivity, long startTime, long endTime) {
        this.activity = optActivity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void execute(Bundle args) {
        // Every load starts from an empty pending list.
        activity.pendingEntities.clear();
        switch (activity.loadMode) {
            case 1:
            case 3:
                activity.pendingEntities.clear();
                if (activity.firstLoad) {
                    PerformanceRequest.getPerformances(-1L, -1L, activity.classId).execute(args);
                    break;
                }
                // 第二次加载之后 从数据库读取
                activity.pendingEntities = PerformanceDao.listUniquePerformances(activity.classId);
                // An empty local store falls back to a server request using this task's start and
                // end times.
                if (activity.pendingEntities.size() <= 0) {
                    PerformanceRequest.getPerformances(startTime, endTime, activity.classId).execute(args);
                }
                break;
            case 2:
                // In mode 2, a request for the page before the last shown entry is sent only when
                // the adapter holds items; an empty one reports -1.
                if (activity.adapter.getLastCreateAt() != -1L) {
                    PerformanceRequest.getPerformances(startTime, endTime, activity.classId).execute(args);
                }
                break;
            default:
                break;
        }

    }

}
