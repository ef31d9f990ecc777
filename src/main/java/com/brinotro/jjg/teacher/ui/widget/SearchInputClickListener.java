/*
 * Click handler on the search field that asks the InputMethodManager, with SHOW_IMPLICIT, to show
 * the soft keyboard for that field on each tap.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchInputClickListener implements View.OnClickListener {

	final SearchBar searchBar;

	SearchInputClickListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void onClick(View v) {
		searchBar.inputMethodManager.showSoftInput(searchBar.searchInput,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
