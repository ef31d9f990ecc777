/*
 * Opens MemberManageActivity for the group being edited; the group num goes under the String extra
 * key, the title and picture id go through startWithTitleOrPic, and the screen slides in.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.R;

// 成员管理监听器
final class GroupEditMemberManageClickListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditMemberManageClickListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MemberManageActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", activity.group.num);
		activity.startWithTitleOrPic(intent, activity.defaultTitle, activity.cameraPicId);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
