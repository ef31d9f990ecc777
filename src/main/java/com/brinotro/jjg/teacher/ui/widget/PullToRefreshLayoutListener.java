/*
 * One-shot layout listener: on the first global layout it copies the measured header content
 * height into headerThreshold, then removes itself so later layouts leave it unchanged.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.ViewTreeObserver;

final class PullToRefreshLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final PullToRefreshListView listView;

	PullToRefreshLayoutListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onGlobalLayout() {
		listView.headerThreshold = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
