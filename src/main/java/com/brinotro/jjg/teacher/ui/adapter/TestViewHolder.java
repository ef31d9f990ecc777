/*
 * Caches the name and subjects text views of one test row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class TestViewHolder {
	public TextView nameView;
	public TextView subjectsView;
}
