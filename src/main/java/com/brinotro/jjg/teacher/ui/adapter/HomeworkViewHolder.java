package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one homework row; it is stored as the row view's tag.
 */
final class HomeworkViewHolder {
    /**
     * Fields start null and are set once, when the row view is created.
     */
    public ImageView avatarView;
    public TextView subjectView;
    public TextView classesView;
    public TextView publishView;
    public TextView completeView;
    public ImageView attachView;
    public TextView remarkView;
    public TextView contentView;
}
