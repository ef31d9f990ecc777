/*
 * Caches the icon, name, unread badge and container of one group row. GroupListAdapter.getView
 * creates it once per inflated row and keeps it in the view tag.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {

    private GroupViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    GroupViewHolder(GroupListAdapter adapter, byte unused) {
        this(adapter);
    }

    final GroupListAdapter adapter;

    ImageView icon;

    TextView nameView;

    TextView badgeView;

    View container;
}
