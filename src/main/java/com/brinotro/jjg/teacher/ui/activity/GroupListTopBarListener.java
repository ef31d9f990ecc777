/*
 * Top bar handler for GroupListActivity: the left side acts as back, the right side opens
 * CreateGroupActivity with the current title and picture id and a slide from the right, and other
 * alignments are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class GroupListTopBarListener implements TitleAlignmentListener {

	final GroupListActivity activity;

	GroupListTopBarListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlignmentChanged(TitleAlignment align) {
		switch (align) {
		case LEFT:
			activity.onBackPressed();
			break;
		case RIGHT:
			Intent intent = new Intent(activity, CreateGroupActivity.class);
			activity.startWithTitleOrPic(intent, activity.defaultTitle, activity.cameraPicId);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}
}
