/*
 * Search state handler for GroupMembersActivity: dismissing the search loads the next page of
 * members, while a reset does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class GroupMembersCallback implements SearchStateListener {

	final GroupMembersActivity activity;

	GroupMembersCallback(GroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onDismiss() {
		activity.loadNextPage();
	}
}
