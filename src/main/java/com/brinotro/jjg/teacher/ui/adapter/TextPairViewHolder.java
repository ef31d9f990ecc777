/*
 * Caches the name and value text views of one TextPairAdapter row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class TextPairViewHolder {
	TextView nameView;
	TextView valueView;
}
