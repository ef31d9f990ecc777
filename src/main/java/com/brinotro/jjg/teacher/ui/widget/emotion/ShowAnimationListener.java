/*
 * When its animation ends, clears the menu's animating flag through resetAnimating; the expanded
 * state and the overlay are left as they are.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	final ExpandableMenu owner;

	ShowAnimationListener(ExpandableMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		owner.resetAnimating();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
