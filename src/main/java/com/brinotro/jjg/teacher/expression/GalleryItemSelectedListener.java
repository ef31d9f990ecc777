/*
 * Keeps the page indicator in step when the user swipes the gallery. It reads panel.indicator on
 * each call, so it follows the new drawable that TabClickListener installs.
 */
package com.brinotro.jjg.teacher.expression;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ExpressionPanel panel;

	GalleryItemSelectedListener(ExpressionPanel panel) {
		this.panel = panel;
	}

	public final void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
		this.panel.indicator.setLevel(position);
	}

	public final void onNothingSelected(AdapterView parentView) {
	}
}
