/*
 * Watches the search field and acts only after each edit. Text that is empty after trimming hides
 * the clear button and calls stopSearchAndNotify. Any other text shows the clear button and starts
 * a search with the trimmed text.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	final SearchBar searchBar;

	private SearchTextWatcher(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	SearchTextWatcher(SearchBar searchBar, byte unused) {
		this(searchBar);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Trimming makes whitespace-only input count as empty, and input with spaces around ab
		// searches for ab.
		String text = s.toString().trim();
		if (text == null || text.length() == 0) {
			searchBar.clearButton.setVisibility(View.GONE);
			searchBar.stopSearchAndNotify();
		} else {
			searchBar.clearButton.setVisibility(View.VISIBLE);
			SearchBar.startSearch(searchBar, text);
		}
	}

}
