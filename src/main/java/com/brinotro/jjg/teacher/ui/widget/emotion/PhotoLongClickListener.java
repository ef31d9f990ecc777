/*
 * Handles a long press on an avatar. For a real user id it opens the photo viewer with that user's
 * image URL, type 1 and a custom transition; the placeholder opens nothing. Either way the popup
 * is toggled.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.PhotoViewActivity;

final class PhotoLongClickListener implements View.OnLongClickListener {
	final EmotionPopup owner;

	private final String userId;

	public PhotoLongClickListener(EmotionPopup owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (this.userId != null && !this.userId.equals("userInserttemp")) {
			String url = (String) owner.imageUrls.get(this.userId);
			Intent intent = new Intent(owner.activity, PhotoViewActivity.class);
			intent.putExtra("com.brinotro.jjg.teacher.String", url);
			intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
			owner.activity.startActivity2(intent, true);
			owner.activity.overridePendingTransition(0x7f040000, 0x7f040003);
		}

		owner.toggle();
		// Returning false marks the long press as not consumed.
		return false;
	}
}
