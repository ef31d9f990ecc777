/*
 * Opens the group tapped in GroupListActivity's list: groups the current user may set go to
 * GroupEditActivity, others to GroupProfileActivity with the flag extra set true.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Jgroup;

final class GroupListItemClickListener implements AdapterView.OnItemClickListener {

	final GroupListActivity activity;

	GroupListItemClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Jgroup group = activity.adapter.getGroup(position);
		// A null group from the adapter means the tap does nothing.
		if (group != null) {
			Intent intent;
			if (group.isOkToSetting(activity.currentNum)) {
				intent = new Intent(activity, GroupEditActivity.class);
			} else {
				intent = new Intent(activity, GroupProfileActivity.class);
				intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			}
			intent.putExtra("com.brinotro.jjg.teacher.Object", group);
			// Request code 50 lets the list activity recognise this screen's result when it
			// returns.
			activity.startActivityForResult(intent, 50);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
}
