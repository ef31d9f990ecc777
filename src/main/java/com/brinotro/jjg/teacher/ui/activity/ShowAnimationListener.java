/*
 * Animation callback that shows the action icon only while the animation plays: it is made visible
 * at the start and set to GONE at the end.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

	final GroupTimelineActivity activity;

	ShowAnimationListener(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.actionIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.actionIcon.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
