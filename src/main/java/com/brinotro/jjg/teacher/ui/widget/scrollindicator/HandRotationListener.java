/*
 * Chains the queued clock-hand rotations. Both the hour and minute animation of a pair report
 * here, and only after both have ended is the head pair removed and the next pair started on the
 * two hands. When no pair remains, the date bar's fade-out starts.
 */
package com.brinotro.jjg.teacher.ui.widget.scrollindicator;

import android.view.animation.Animation;

final class HandRotationListener implements Animation.AnimationListener {
	final ScrollDateIndicator owner;
    
    HandRotationListener(ScrollDateIndicator owner) {
		this.owner = owner;
	}


	@Override
	public final void onAnimationEnd(Animation animation) {
        // toggles between 1 and 0, so the queue advances once both hands have finished
        this.owner.repeatCount = 2 - ++this.owner.repeatCount;
        if (this.owner.repeatCount == 0) {
            this.owner.hourAnimations.remove(0);
            this.owner.minuteAnimations.remove(0);
            if (this.owner.hourAnimations.size() > 0 && this.owner.minuteAnimations.size() > 0) {
                this.owner.hourHand.startAnimation((Animation)this.owner.hourAnimations.get(0));
                this.owner.minuteHand.startAnimation((Animation)this.owner.minuteAnimations.get(0));
            } else {
                this.owner.dateBar.startAnimation(this.owner.fadeOutAnimation);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
