/*
 * Caches the single label view of a string list row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class StringViewHolder {
	public TextView label;
}
