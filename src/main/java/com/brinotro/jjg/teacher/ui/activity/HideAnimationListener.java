/*
 * Animation callback that clears the action button's animation at its next repeat once the
 * activity's rotating flag is set, so a repeating animation stops after its current cycle.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

	final GroupTimelineActivity activity;

	HideAnimationListener(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (activity.rotating) {
			activity.actionButton.clearAnimation();
		}
	}

}
