/*
 * Caches a mention row's views. Header rows set only label, while group and user rows also set
 * avatar and checkBox.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class MentionViewHolder {
	
	final MentionAdapter owner;
	TextView label;
	ImageView avatar;
	CheckBox checkBox;
	
	MentionViewHolder(MentionAdapter owner) {
		this.owner = owner;
	}
}
