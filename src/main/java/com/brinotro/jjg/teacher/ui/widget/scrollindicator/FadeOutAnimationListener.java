/*
 * Listens to the date bar's fade-out. On start it sets animationStarted, so
 * ScrollDateIndicator.onScroll can cancel the fade when scrolling resumes. When the fade ends, it
 * hides the bar with GONE.
 */
package com.brinotro.jjg.teacher.ui.widget.scrollindicator;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    final ScrollDateIndicator owner;
    
    FadeOutAnimationListener(ScrollDateIndicator owner) {
		this.owner = owner;
	}


	@Override
	public final void onAnimationEnd(Animation animation) {
        this.owner.dateBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.owner.animationStarted = true;
    }
}
