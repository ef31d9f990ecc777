/*
 * Caches the title TextView of one subject row, so ExamOptionAdapter can refill a recycled row
 * without searching its views again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.widget.TextView;

final class ExamOptionViewHolder {

    ExamOptionViewHolder(ExamOptionAdapter outter) {
        this.adapter = outter;
    }

    final ExamOptionAdapter adapter;

    public TextView titleView;

}
