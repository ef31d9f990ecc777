/*
 * Loads up to 30 push notifications for the current account, newest create_time_in_millis first,
 * into the activity's notifications list in the background.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.SpareDao;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class NotificationLoadTask extends BackgroundTask {

    final NotificationCenterActivity activity;

    NotificationLoadTask(NotificationCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doInBackground(Bundle result) {
        // Holding the shared lock keeps the load callback from merging pending notifications while
        // the list is being replaced.
        synchronized (NotificationCenterActivity.lock) {
            activity.notifications = SpareDao.query(
                    PushNotification.class, false, "account_id=?",
                    new String[] { AccountDao.getCurrentNum() }, "create_time_in_millis DESC",
                    "30");
        }
    }
}
