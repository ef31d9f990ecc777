package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.PushNotification;

/**
 * Adds to BaseDao only the storing of received push notifications.
 */
public final class SpareDao extends BaseDao {

    /**
     * A notification's receive time is its id: one received again replaces the stored row.
     */
    public static void savePushNotification(PushNotification notification) {
        PushNotification old = findFirst(PushNotification.class, "create_time_in_millis=?",
                new String[] { String.valueOf(notification.createTimeInMillis) });
        if (old == null) {
            insert(notification);
        } else {
            notification.identity = old.identity;
            update(notification);
        }
    }
}
