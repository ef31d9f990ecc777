/*
 * Handles the three panel tabs. Tab 1 hides the panel and reports onPanelClosed(false) only when
 * the mode is 0. Other tabs restyle the tabs, switch the adapter to that tab's content and return
 * to page 0.
 */
package com.brinotro.jjg.teacher.expression;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.SelectorDrawable;

final class TabClickListener implements View.OnClickListener {
	final ExpressionPanel panel;
	private int tabType;
	private int mode;

	public TabClickListener(ExpressionPanel panel, int i, int m) {
		this.panel = panel;
		this.tabType = i;
		this.mode = m;
	}

	public final void onClick(View view) {
		if (this.tabType == 1) {
			this.panel.hide();
			if (this.mode == 0) {
				this.panel.listener.onPanelClosed(false);
			}
		} else {
			panel.selectTab(this.tabType);

			panel.galleryAdapter.mode = tabType;
			panel.galleryAdapter.notifyDataSetChanged();

			panel.gallery.setSelection(0, true);

			// The page count can differ between tabs, so a new indicator sized to the new count
			// replaces the old one rather than being reused.
			panel.indicator = new SelectorDrawable(panel.galleryAdapter.getCount());

			panel.indicator.setLevel(0);

			panel.indicatorView.setImageDrawable(panel.indicator);
		}
	}
}
