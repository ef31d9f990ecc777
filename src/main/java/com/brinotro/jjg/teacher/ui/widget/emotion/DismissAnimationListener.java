package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.animation.Animation;

/**
 * When its animation ends, clears the menu's animating flag through resetAnimating; unlike
 * HideAnimationListener, it leaves the overlay and expanded state untouched.
 */
final class DismissAnimationListener implements Animation.AnimationListener {
    final ExpandableMenu owner;

    DismissAnimationListener(ExpandableMenu owner) {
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
