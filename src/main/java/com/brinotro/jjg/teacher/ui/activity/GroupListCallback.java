/*
 * Search bar handler for GroupListActivity: a reset sets searchStatus 2 and reloads all groups, a
 * search sets status 1 and stores the keyword and found groups, and a result either shows them or
 * goes to shared dispatch.
 */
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
		activity.searchStatus = 2;
		activity.loadGroups();
	}

	@Override
	public void onSearch(String keyword) {
		activity.searchStatus = 1;
		activity.searchKey = keyword;
		// Cleared before the new search so stale results are never shown.
		activity.searchGroups = null;
		AccountApi request = AccountApi.searchGroups(keyword);
		request.execute(null);
		// Stores the groups found for this keyword.
		activity.searchGroups = request.getGroups();
	}

	@Override
	public void onResult(int status, AppException e, String data) {
		if (status == 0) {
			activity.showSearchResult(data);
		} else {
			activity.dispatchRequest(status, e, -1);
		}
	}
}
