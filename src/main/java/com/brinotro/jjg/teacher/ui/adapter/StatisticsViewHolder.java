/*
 * Caches the avatar, status icon, title and name views of one row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class StatisticsViewHolder {
	ImageView avatar;
	ImageView status;
	TextView titleView;
	TextView nameView;
}
