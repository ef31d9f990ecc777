/*
 * Caches a stats row's title and its two text lines, kept as the tag.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class StatsViewHolder {
    public TextView titleView;
    public TextView firstLineView;
    public TextView secondLineView;
}
