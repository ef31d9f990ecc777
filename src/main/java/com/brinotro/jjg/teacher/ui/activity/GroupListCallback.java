package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.ui.widget.SearchListener;

final class GroupListCallback implements SearchListener {

	final GroupListActivity activity;

	GroupListCallback(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReset() {
		// Mode 2 returns to the plain list; mode 1 marks search results.
		activity.searchMode = 2;
		activity.loadGroups();
	}

	@Override
	public void onSearch(String keyword) {
		activity.searchMode = 1;
		activity.searchKeyword = keyword;
		// Cleared before the new search so a stale page cursor is never reused.
		activity.searchRequest = null;
		AccountApi request = AccountApi.searchGroups(keyword);
		request.execute(null);
		// Stores the cursor for the next page of this keyword.
		activity.searchRequest = request.getNextRequest();
	}

	@Override
	public void onResult(int status, AppException e, String data) {
		if (status == 0) {
			activity.dispatchSearchResult(data);
		} else {
			activity.dispatchRequest(status, e, -1);
		}
	}
}
