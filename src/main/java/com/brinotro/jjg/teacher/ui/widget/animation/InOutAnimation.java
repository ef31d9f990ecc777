/*
 * Animation set whose subclass adds either the in animations or the out animations during
 * construction, after which the whole set gets one duration.
 */
package com.brinotro.jjg.teacher.ui.widget.animation;

import android.view.animation.AnimationSet;

public abstract class InOutAnimation extends AnimationSet {
    public final AnimationDirection direction;

    public InOutAnimation(AnimationDirection animationDirection, long duration) {
        super(true);
        direction = animationDirection;
        // The builders run from this constructor, before the subclass's own field initializers, so
        // they cannot rely on its instance fields.
        if (direction == AnimationDirection.IN) {
            buildInAnimation();
        } else if (direction == AnimationDirection.OUT) {
            buildOutAnimation();
        }

        setDuration(duration);
    }

    protected abstract void buildInAnimation();

    protected abstract void buildOutAnimation();
    
}
