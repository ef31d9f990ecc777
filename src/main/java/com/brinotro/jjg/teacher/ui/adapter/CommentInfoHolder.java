package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one info cell; each is looked up inside the passed view, so the same ids can
 * repeat across cells.
 */
public final class CommentInfoHolder {
    public View container;
    public TextView countText;
    public ImageView icon;
    public TextView nameText;
    public ImageView badgeIcon;
    public TextView dateText;
    public TextView infoText;

    public CommentInfoHolder(View v) {
        this.container = v.findViewById(2131231051);
        this.icon = (ImageView) v.findViewById(2131231054);
        this.nameText = (TextView) v.findViewById(2131231055);
        this.badgeIcon = (ImageView) v.findViewById(2131230875);
        this.dateText = (TextView) v.findViewById(2131231052);
        this.infoText = (TextView) v.findViewById(2131230881);
        this.countText = (TextView) v.findViewById(2131231056);
    }
}
