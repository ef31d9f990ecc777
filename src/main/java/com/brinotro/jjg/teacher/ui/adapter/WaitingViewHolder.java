/*
 * Caches one waiting-user row's avatar, name and button views, with a reference back to its
 * adapter.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class WaitingViewHolder
{
    final WaitingAdapter adapter;
    ImageView avatarView;
    Button acceptButton;
    TextView nameView;
    Button rejectButton;

    private WaitingViewHolder(WaitingAdapter adapter)
    {
        this.adapter = adapter;
    }

    WaitingViewHolder(WaitingAdapter adapter, byte b)
    {
        this(adapter);
    }
}
