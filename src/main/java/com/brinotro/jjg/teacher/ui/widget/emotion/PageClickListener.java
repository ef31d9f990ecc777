package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;

/**
 * Passes the clicked item index to the menu and then toggles the menu.
 */
final class PageClickListener implements View.OnClickListener {
	final ExpandableMenu owner;

	private final int page;

	public PageClickListener(ExpandableMenu owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		// The item is reported before the toggle, so the handler still sees the menu open.
		owner.onItemClick(page);
		owner.toggle();
	}
}
