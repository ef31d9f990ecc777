/*
 * When its animation ends, this hides the overlay, clears the animating flag and marks the menu as
 * not expanded. These state changes therefore land only after the animation finishes.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final ExpandableMenu owner;

	HideAnimationListener(ExpandableMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		owner.overlay.setVisibility(View.GONE);
		owner.resetAnimating();
		owner.expanded = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
