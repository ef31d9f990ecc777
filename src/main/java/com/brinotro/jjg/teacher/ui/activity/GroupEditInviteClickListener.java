/*
 * Opens InviteContactListActivity for the group being edited, passing its num under the String
 * extra key and the activity's title and picture id, with a slide in from the right.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.R;

/**
 * 邀请新成员监听器
 *
 */
final class GroupEditInviteClickListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditInviteClickListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteContactListActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", activity.group.num);
		activity.startWithTitleOrPic(intent, activity.defaultTitle, activity.cameraPicId);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
