/*
 * Animation listener that acts only on repeat: once recording is false it clears the record icon's
 * animation; start and end are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {
    final HomeworkPublishActivity activity;

    PanelAnimationListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // While recording stays true the animation keeps repeating.
        if (!activity.recording) {
            activity.recordIcon.clearAnimation();
        }
    }
}
