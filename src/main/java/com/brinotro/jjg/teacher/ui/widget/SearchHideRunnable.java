/*
 * Resets the search display: calls the listener's onReset, hides the progress bar and clear
 * button, then calls SearchBar.clearSearching.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

final class SearchHideRunnable implements Runnable {

	final SearchBar searchBar;

	SearchHideRunnable(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void run() {
		searchBar.listener.onReset();
		searchBar.progressBar.setVisibility(View.GONE);
		searchBar.clearButton.setVisibility(View.GONE);
		SearchBar.clearSearching(searchBar);
	}
}
