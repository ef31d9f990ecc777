/*
 * Cached row views: exam rows use titleText and subtitleText, student rows titleText and iconView.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * <pre>
 * 		View优化类
 * </pre>
 */
final class ExamViewHolder {

    public TextView subtitleText;

    public TextView titleText;

    public ImageView iconView;
}
