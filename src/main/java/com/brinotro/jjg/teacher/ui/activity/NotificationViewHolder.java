/*
 * Row view cache for NotificationAdapter, holding the title, time and status icon views looked up
 * once for each inflated row.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class NotificationViewHolder {

    final NotificationAdapter adapter;

    TextView titleView;

    TextView timeView;

    ImageView statusIcon;

    NotificationViewHolder(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

}
