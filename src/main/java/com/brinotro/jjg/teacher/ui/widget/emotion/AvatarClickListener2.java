/*
 * Handles a tap on a grid cell. In read-only mode it only toggles the popup. Otherwise a real user
 * id opens that user's profile, the placeholder id opens the visitor list for the popup's message,
 * and the popup is then toggled.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;
import com.brinotro.jjg.teacher.ui.activity.VisitorActivity;

/**
 * Opens the user profile when an avatar is clicked, or the visitor list
 * when the overflow cell is clicked.
 */
final class AvatarClickListener2 implements View.OnClickListener {
	final EmotionPopup owner;

	private final String userId;

	public AvatarClickListener2(EmotionPopup owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void onClick(View arg0) {
		// Read-only popups return early, so no activity is ever started from them.
		if (owner.readOnly.booleanValue()) {
			owner.toggle();
			return;
		} else if (this.userId != null
				&& !this.userId.equals("userInserttemp")) {
			Intent intent = new Intent(owner.activity,
					UserProfileActivity.class);
			intent.putExtra("com.brinotro.jjg.teacher.String", this.userId);
			owner.activity.startWithTitleOrPic(intent,
					owner.activity.defaultTitle, owner.activity.cameraPicId);
		} else if (this.userId != null && this.userId.equals("userInserttemp")) {
			Intent intent = new Intent(owner.activity,
					VisitorActivity.class);
			// The visitor screen gets the message id rather than a user id, because the
			// placeholder cell stands for all the hidden visitors.
			intent.putExtra("com.brinotro.jjg.teacher.String", owner.messageId);
			owner.activity.startWithTitleOrPic(intent,
					owner.activity.defaultTitle, owner.activity.cameraPicId);
		}

		owner.toggle();
	}
}
