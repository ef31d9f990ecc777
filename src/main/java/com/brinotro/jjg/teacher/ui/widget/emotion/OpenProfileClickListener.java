/*
 * Opens the user profile screen for one member's id when their avatar is tapped. It passes the
 * grid's readOnly flag and starts the screen through the activity's startWithTitleOrPic, using its
 * default title and camera picture id.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

final class OpenProfileClickListener implements View.OnClickListener {
    final MemberGrid owner;

    private String userId;

    public OpenProfileClickListener(MemberGrid owner, String userId) {
        this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void onClick(View v) {
		// A null id makes the tap do nothing.
		if (userId != null) {
	        Intent intent = new Intent(this.owner.activity, UserProfileActivity.class);
	        intent.putExtra("com.brinotro.jjg.teacher.String", this.userId);
	        intent.putExtra("com.brinotro.jjg.jia.jjgteam", this.owner.readOnly);
	        this.owner.activity.startWithTitleOrPic(intent, this.owner.activity.defaultTitle, this.owner.activity.cameraPicId);
		}
    }
}
