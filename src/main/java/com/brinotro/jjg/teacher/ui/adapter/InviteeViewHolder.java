/*
 * Caches an invitee row's avatar, name and hint views, kept as the row's tag along with its
 * adapter.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class InviteeViewHolder {
    final InviteeAdapter owner;
    ImageView avatarView;
    TextView hintView;
    TextView nameView;

    InviteeViewHolder(InviteeAdapter ininviteeadapter) {
        owner = ininviteeadapter;
    }

}
