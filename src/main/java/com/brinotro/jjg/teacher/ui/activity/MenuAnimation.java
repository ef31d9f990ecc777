/*
 * Builds the in and out animations for the popup menu from a direction and a duration, both passed
 * to InOutAnimation.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.brinotro.jjg.teacher.ui.widget.animation.AnimationDirection;
import com.brinotro.jjg.teacher.ui.widget.animation.InOutAnimation;

final class MenuAnimation extends InOutAnimation {
    final PopupMenuCallbacks owner;

    public MenuAnimation(PopupMenuCallbacks popupMenuCallbacks, AnimationDirection animationDirection, long j) {
        super(animationDirection, j);
        this.owner = popupMenuCallbacks;
    }

    /**
     * Entering fades from transparent to opaque while sliding from 30 px right of its place back
     * to it; buildOutAnimation plays the reverse.
     */
    @Override
    protected final void buildInAnimation() {
        addAnimation(new AlphaAnimation(0.0f, 1.0f));
        addAnimation(new TranslateAnimation(30.0f, 0.0f, 0.0f, 0.0f));
    }

    @Override
    protected final void buildOutAnimation() {
        addAnimation(new AlphaAnimation(1.0f, 0.0f));
        addAnimation(new TranslateAnimation(0.0f, 30.0f, 0.0f, 0.0f));
    }
}
