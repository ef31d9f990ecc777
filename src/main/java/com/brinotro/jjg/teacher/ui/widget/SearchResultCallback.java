/*
 * Completion callback of a search: reports the code and exception to the listener, together with
 * SearchBar.keyword as read when the callback runs. It then hides the progress bar, shows the
 * clear button and calls clearSearching.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SearchResultCallback implements TaskCallback {

	final SearchBar searchBar;

	SearchResultCallback(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void onComplete(int code, AppException exception, Bundle data) {
		if (searchBar.listener != null) {
			searchBar.listener.onResult(code, exception, searchBar.keyword);
		}
		searchBar.progressBar.setVisibility(View.GONE);
		searchBar.clearButton.setVisibility(View.VISIBLE);
		SearchBar.clearSearching(searchBar);
	}
}
