package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class NotificationLoadCallback implements TaskCallback {

    final NotificationCenterActivity activity;

    NotificationLoadCallback(NotificationCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(int requestCode, AppException e, Bundle result) {
        activity.dismissDialog();
        // Pending notifications go in front of the loaded ones. They are cleared afterwards, so a
        // second callback for the same load adds nothing, and later pushes join the shown list.
        synchronized (NotificationCenterActivity.lock) {
            if (activity.notifications != null) {
                activity.notifications.addAll(0, activity.pendingNotifications);
                if (activity.notifications.size() <= 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.adapter.setItems(activity.notifications);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.pendingNotifications.clear();
            }
        }
    }
}
