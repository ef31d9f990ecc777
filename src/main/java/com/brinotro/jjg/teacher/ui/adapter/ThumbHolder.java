/*
 * Looks up the icon, image and text of a comment button inside one given view; MessageViewHolder
 * builds it from its emotion button area.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public final class ThumbHolder {
    public ImageView leftIcon;
    public TextView label;
    public View itemView;
    public ImageView rightIcon;

    public ThumbHolder(View v) {
        this.itemView = v;
        this.leftIcon = (ImageView) this.itemView.findViewById(R.id.comment_button_icon);
        this.rightIcon = (ImageView) this.itemView.findViewById(R.id.comment_button_image);
        this.label = (TextView) this.itemView.findViewById(R.id.comment_button_text);
    }
}
