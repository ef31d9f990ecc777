/*
 * Caches the avatar, mention, content, time, edit and delete views of one recycled performance
 * row, so each is found once per inflated view.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PerformanceViewHolder {
    public ImageView avatar;
    public TextView  mention;
    public TextView  content;
    public TextView  time;
    public ImageView editIcon;
    public ImageView deleteIcon;
    public TextView  editText;
    public TextView  deleteText;
}
