/*
 * Caches one visitor row's avatar, name and emotion views, with a reference back to its adapter.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class VisitorViewHolder
{
    final VisitorAdapter adapter;
    ImageView avatarView;
    ImageView emotionView;
    TextView nameView;

    private VisitorViewHolder(VisitorAdapter adapter)
    {
        this.adapter = adapter;
    }

    VisitorViewHolder(VisitorAdapter adapter, byte byte0)
    {
        this(adapter);
    }

}
