/*
 * Caches the month and label text views of one recycled MonthListAdapter row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class MonthViewHolder {
    TextView monthText;
    TextView labelText;
}
