/*
 * Caches the child views of one member row. GroupMemberAdapter.getView creates it once per
 * inflated row and keeps it in the row's tag for reuse.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupMemberViewHolder {

    private GroupMemberViewHolder(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    GroupMemberViewHolder(GroupMemberAdapter adapter, byte unused) {
        this(adapter);
    }

    final GroupMemberAdapter adapter;

    ImageView avatar;

    TextView nameView;

    TextView signatureView;

    ImageView roleIcon;

    View container;

    View divider;
}
