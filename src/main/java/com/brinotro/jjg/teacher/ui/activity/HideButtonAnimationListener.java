/*
 * Acts only on the animation's end, setting the activity's newMessageButton to GONE so it takes no
 * space or touches once it has animated out. The start and repeat events are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the new-message button gone once its slide-out animation ends.
 */
final class HideButtonAnimationListener implements Animation.AnimationListener {
	final GroupTimelineActivity activity;

	HideButtonAnimationListener(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.newMessageButton.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
