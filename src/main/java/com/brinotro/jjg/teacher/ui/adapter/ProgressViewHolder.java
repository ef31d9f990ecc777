/*
 * Caches a publish-progress row's views; the owner reference is set at construction and never
 * changes.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressViewHolder {
	
	public final PublishProgressAdapter owner;
	
	public ProgressViewHolder(PublishProgressAdapter owner) {
		this.owner = owner;
	}
	
	public ImageView image;
	public TextView messageText;
	public ProgressBar progressBar;
	public TextView actionText;
}
