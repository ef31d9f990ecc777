package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Toggles pause and play on an existing player and swaps the icon and label; without a player it
 * prepares one.
 */
final class JmessageDetailsPlayClickListener implements View.OnClickListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsPlayClickListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		if (this.activity.player != null)
			if (this.activity.player.isPlaying()) {
				this.activity.player.pause();
				this.activity.playIcon.setImageResource(2130837527);
				this.activity.playTimeText.setText(2131296495);
			} else {
				this.activity.player.start();
				this.activity.playIcon.setImageResource(2130837528);
				this.activity.playTimeText.setText(2131296494);
			}
		else {
			JmessageDetailsActivity.preparePlayer(this.activity);
		}
    }
}
