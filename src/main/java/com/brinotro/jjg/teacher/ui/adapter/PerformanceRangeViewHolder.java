/*
 * Caches the label and checkbox of one recycled range row; toggleSelection reaches the checkbox
 * through the view's tag.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class PerformanceRangeViewHolder {
    TextView label;
    CheckBox checkBox;

    final PerformanceRangeAdapter adapter;

    PerformanceRangeViewHolder(PerformanceRangeAdapter adapter) {
        this.adapter = adapter;
    }
}
