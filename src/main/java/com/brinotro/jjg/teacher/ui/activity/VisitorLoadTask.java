/*
 * Fetches one page of visitors for userId in the background. It stores the next page number on the
 * activity and replaces the staging list with the fetched visitors, which VisitorCallback then
 * moves into the adapter.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.VisitorListRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class VisitorLoadTask extends BackgroundTask {

    VisitorLoadTask(VisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRun(Bundle data) {
        VisitorListRequest request = VisitorListRequest.create(this.activity.userId, this.activity.page);
        request.execute(data);
        this.activity.page = request.getNextPage();
        this.activity.visitors.clear();
        this.activity.visitors.addAll(request.getVisitors());
    }

    final VisitorActivity activity;
}
