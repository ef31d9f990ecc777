/*
 * Marks a tapped notification as read, saves it through SpareDao, then opens it through the
 * activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.dao.SpareDao;
import com.brinotro.jjg.teacher.entity.PushNotification;

final class NotificationItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationCenterActivity activity;

    NotificationItemClickListener(NotificationCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushNotification notification = activity.adapter.getNotification(position);
        if (notification != null) {
            // The flag is set before the save so that the stored row records it as read.
            notification.isRead = true;
            SpareDao.update(notification);
            activity.openNotification(notification);
        }
    }

}
