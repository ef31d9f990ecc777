package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one activity feed row.
 */
final class ActivityViewHolder {
	/**
	 * Every field starts null and must be set before the row is bound.
	 */
	ImageView avatarView;
	ImageView imageView;
	ImageView playView;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	TextView groupNameView;
	ImageView iconView;

	/**
	 * The byte argument is unused; it only selects this constructor.
	 */
	ActivityViewHolder(byte unused) {
	}
}
