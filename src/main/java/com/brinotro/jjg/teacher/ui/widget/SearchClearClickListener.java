/*
 * Clear-button handler: empties the search field and SearchBar.keyword, then calls
 * SearchBar.stopSearchAndNotify().
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {

	final SearchBar searchBar;

	SearchClearClickListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void onClick(View v) {
		searchBar.searchInput.setText("");
		searchBar.keyword = "";
		searchBar.stopSearchAndNotify();
	}
}
