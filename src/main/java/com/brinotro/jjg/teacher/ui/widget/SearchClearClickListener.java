package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {

	final SearchBar searchBar;

	SearchClearClickListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void onClick(View v) {
		searchBar.input.setText("");
		// The stored query is cleared with the text, so a later result callback does not report
		// the old query.
		searchBar.currentQuery = "";
		searchBar.resetSearch();
	}
}
