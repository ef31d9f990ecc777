/*
 * Caches a date row's two TextViews so getView skips repeated lookups.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class DateViewHolder {

    TextView dateView; // 日期,例如:12月13日

    TextView textView; // 文本
}
