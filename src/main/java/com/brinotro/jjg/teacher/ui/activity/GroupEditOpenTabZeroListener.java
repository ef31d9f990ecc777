/*
 * Click handler that opens the other photo grid of GroupEditActivity, the counterpart of the tab
 * one listener.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupEditOpenTabZeroListener implements View.OnClickListener {

	final GroupEditActivity activity;

	GroupEditOpenTabZeroListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the icon photos (type 0).
		activity.openPhotoGrid(0);
	}
}
