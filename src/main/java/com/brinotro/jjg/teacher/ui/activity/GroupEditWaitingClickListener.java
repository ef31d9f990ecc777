package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.R;

/**
 * 等待验证列表监听器
 *
 */
final class GroupEditWaitingClickListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditWaitingClickListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WaitingActivity.class);
		// Passes the group number so the waiting list opens for this group.
		intent.putExtra("com.brinotro.jjg.teacher.String", activity.group.num);
		activity.startWithTitleOrPic(intent, activity.defaultTitle, activity.cameraPicId);
		// Runs after the new screen is started, so the group (and its joiner count) is reloaded on
		// return.
		activity.forceReloadFlag = true;
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
