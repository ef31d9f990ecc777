/*
 * Caches the child views of one chat row so that rebinding skips lookups. Which fields are filled
 * depends on the row's layout, and the rest stay null.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder
{
    TextView timeView;
    public ImageView avatarView;
    TextView senderNameView;
    public TextView contentView;
    public ImageView imageView;
    public TextView durationView;
    public ImageView voiceIconView;
    public ImageView videoThumbView;
    public ImageView playView;

    private ChatViewHolder()
    {
    }

    ChatViewHolder(final byte b)
    {
        this();
    }
}
