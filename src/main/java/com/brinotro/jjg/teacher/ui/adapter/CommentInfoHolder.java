/*
 * Looks up the views of one comment cell inside a given view and keeps them in public fields for
 * the message adapters to fill. PraiseRowHolder builds three of these, one per comment cell.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public final class CommentInfoHolder {
    public View container;
    public TextView countText;
    public ImageView icon;
    public TextView nameText;
    public ImageView badgeIcon;
    public TextView dateText;
    public TextView infoText;

    /**
     * findViewById returns null when an id is not inside v, so only fields whose views exist in
     * the layout may be used.
     */
    public CommentInfoHolder(View v) {
        this.container = v.findViewById(R.id.voice_mix_ll);
        this.icon = (ImageView) v.findViewById(R.id.feed_voice_item_bg);
        this.nameText = (TextView) v.findViewById(R.id.feed_voice_item_seconds);
        this.badgeIcon = (ImageView) v.findViewById(R.id.comment_profile_photo);
        this.dateText = (TextView) v.findViewById(R.id.comment_voice_name);
        this.infoText = (TextView) v.findViewById(R.id.comment_body);
        this.countText = (TextView) v.findViewById(R.id.comment_sub);
    }
}
