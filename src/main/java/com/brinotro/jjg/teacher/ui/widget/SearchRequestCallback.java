/*
 * Background task that passes the query captured at construction to the search listener's
 * onSearch, and skips the call when SearchBar has no listener.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;

final class SearchRequestCallback extends BackgroundTask {

	final SearchBar searchBar;

	private String query;

	public SearchRequestCallback(SearchBar searchBar, String query) {
		super();
		this.searchBar = searchBar;
		this.query = query;
	}

	@Override
	public final void execute(Bundle data) {
		if (searchBar.listener != null) {
			searchBar.listener.onSearch(query);
		}
	}
}
