/*
 * Background load for the statistics screen. On the first run it also fetches and loads the class
 * list. Every run fetches viewers and receivers for selectedClassId and targetId and leaves the
 * built rows in activity.items for StatisticsResultCallback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.request.ReceiverListRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class StatisticsLoader extends BackgroundTask {
    final JmessageStatisticsActivity activity;
    public TaskCallback callback;

    private StatisticsLoader(JmessageStatisticsActivity activity) {
        // The callback is created here and holds a reference back to this task.
        this.callback = new StatisticsResultCallback(this);
        this.activity = activity;
    }

    // The byte parameter only distinguishes this constructor from the private one
    StatisticsLoader(JmessageStatisticsActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void loadData(Bundle bundle) {
        if (!this.activity.dataLoaded) {
            ClassRequest.listMyClasses().execute(bundle);
            this.activity.loadClasses();
        }
        // dataLoaded is set after the first pass, so later runs skip the class fetch.
        this.activity.dataLoaded = true;
        ReceiverListRequest request = ReceiverListRequest.create(this.activity.selectedClassId, this.activity.targetId);
        request.execute((Bundle) null);
        this.activity.items.clear();
        this.activity.items = this.activity.adapter.buildItems(request.getViewers(), request.getReceivers());
    }
}
