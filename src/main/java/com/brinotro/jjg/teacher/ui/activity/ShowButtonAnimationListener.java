/*
 * Only the start event does any work; nothing here hides the button again, so it stays visible
 * after the animation ends.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the new-message button visible as its slide-in animation starts.
 */
final class ShowButtonAnimationListener implements Animation.AnimationListener {
	final GroupTimelineActivity activity;

	ShowButtonAnimationListener(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Showing the button at the start rather than the end lets it be drawn throughout the
		// slide-in.
		activity.newMessageButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
