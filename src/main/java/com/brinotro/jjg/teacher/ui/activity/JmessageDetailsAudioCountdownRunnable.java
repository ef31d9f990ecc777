/*
 * Shows the remaining playback seconds, then reschedules activity.playTimer one second later while
 * a player exists.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class JmessageDetailsAudioCountdownRunnable implements Runnable {

    final JmessageDetailsActivity activity;

	JmessageDetailsAudioCountdownRunnable(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.player != null) {
			// Integer division drops the fraction: a 65000 ms duration at position 3500 ms gives
			// 61.
			int i = (this.activity.player.getDuration() - this.activity.player.getCurrentPosition()) / 1000;
			this.activity.recordedTimeText.setText(i + "''");
			this.activity.handler.postDelayed(this.activity.playTimer, 1000L);
		}
	}
}
