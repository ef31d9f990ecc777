/*
 * Toggles playback of the voice clip: a playing player pauses and a stopped one starts, each
 * updating the icon and status text; with no player yet, preparePlayer is called instead.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.R;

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
				this.activity.playIcon.setImageResource(R.drawable.chat_voice_play);
				this.activity.playTimeText.setText(R.string.voice_status_stopped);
			} else {
				this.activity.player.start();
				this.activity.playIcon.setImageResource(R.drawable.chat_voice_pause);
				this.activity.playTimeText.setText(R.string.voice_status_playing);
			}
		else {
			// This else belongs to the player null check, not to isPlaying.
			JmessageDetailsActivity.preparePlayer(this.activity);
		}
    }
}
