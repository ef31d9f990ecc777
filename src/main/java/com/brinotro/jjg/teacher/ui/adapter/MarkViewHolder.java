/*
 * Holds the name, mark and rank text views of one row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class MarkViewHolder {
	TextView nameView;
	TextView markView;
	TextView rankView;
}
