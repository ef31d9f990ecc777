/*
 * Handles taps in GroupMembersActivity's list: the final row loads another page and updates the
 * title, and any other row opens UserProfileActivity for that member's num.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.User;

final class GroupMembersItemClickListener implements AdapterView.OnItemClickListener {

	final GroupMembersActivity activity;

	GroupMembersItemClickListener(GroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last position in the list is the load-more row, not a user.
		if (position >= activity.listView.getCount() - 1) {
			activity.loadNextPage();
			activity.updateTitle();
		} else {
			User user = (User) activity.listView.getItemAtPosition(position);
			// A null item opens nothing.
			if (user != null) {
				Intent intent = new Intent(activity, UserProfileActivity.class);
				intent.putExtra("com.brinotro.jjg.teacher.String", user.num);
				activity.startWithTitle(intent, activity.defaultTitle);
			}
		}
	}
}
