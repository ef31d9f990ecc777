/*
 * Handles the entry tap: it toggles the popup, then opens the details screen for the popup's
 * message, with the flag extra false and the scroll_down extra true. The screen is started for
 * result with request code 14 through the activity's title-or-picture helper.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.JmessageDetailsActivity;

final class OpenDetailsListener implements View.OnClickListener {
	final EmotionPopup owner;

	OpenDetailsListener(EmotionPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.toggle();
		Intent intent = new Intent(owner.activity,
				JmessageDetailsActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", owner.messageId);
		intent.putExtra("com.brinotro.jjg.teacher.flag", false);
		intent.putExtra("com.brinotro.jjg.teacher.scroll_down", true);
		owner.activity.startForResultWithTitleOrPic(intent,
				14, owner.activity.defaultTitle,
				owner.activity.cameraPicId);
	}
}
