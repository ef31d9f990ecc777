/*
 * Click handler that makes the PullToRefreshListView run startLoadMore() on every tap.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

final class PullToRefreshClickListener implements View.OnClickListener {

	final PullToRefreshListView listView;

	PullToRefreshClickListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
