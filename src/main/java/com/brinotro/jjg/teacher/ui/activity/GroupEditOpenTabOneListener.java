/*
 * Click handler whose only job is to open the activity's photo grid for one of its two types.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupEditOpenTabOneListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditOpenTabOneListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the cover photos (type 1).
		activity.openPhotoGrid(1);
	}
}
