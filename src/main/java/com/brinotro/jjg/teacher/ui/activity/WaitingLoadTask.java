/*
 * Fetches the joiner list for courseId in the background and stores the returned users on the
 * activity for WaitingListCallback to show.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class WaitingLoadTask extends BackgroundTask {

    WaitingLoadTask(WaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRun(Bundle data) {
        GroupRequest request = GroupRequest.fetchJoinerList(this.activity.courseId);
        request.execute(data);
        this.activity.users = request.getUsers();
    }

    final WaitingActivity activity;
}
