/*
 * Ends a notice request. Status 0 starts a reload from the database and leaves the indicators
 * open. Any other status is passed to dispatchRequest, and the pull-to-refresh and loading views
 * are closed at once.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SchoolNotiRequestCallback implements TaskCallback {

    SchoolNotiRequestCallback(SchoolNotiActivity outter) {
        this.activity = outter;
    }

    final SchoolNotiActivity activity;

    @Override
    public final void onRequestDone(int statusCode, AppException ex,
            Bundle extraData) {
        if (statusCode == 0) {
            activity.loadNotifications();
        }
        else {
            activity.dispatchRequest(statusCode, ex, -1);
            activity.notiListView.onRefreshComplete();
            activity.loadingView.hide();
        }
    }
}
