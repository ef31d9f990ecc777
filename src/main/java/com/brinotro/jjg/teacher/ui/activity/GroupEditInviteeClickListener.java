/*
 * Opens InviteeActivity for the group being edited, passing the group num under the String extra
 * key plus the current title and picture id, and slides the new screen in from the right.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.R;

/**
 * 邀请受邀知友监听器
 *
 */
final class GroupEditInviteeClickListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditInviteeClickListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteeActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", activity.group.num);
		activity.startWithTitleOrPic(intent, activity.defaultTitle, activity.cameraPicId);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
