/*
 * Stops the recording indicator's looping animation at its next repeat once the activity is no
 * longer recording; animation start and end are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.animation.Animation;

final class ClearAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final PublishMessageActivity activity;

    ClearAnimationListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        // Checked on each repeat, so the animation finishes the cycle that is running when
        // recording stops.
        if (!activity.isRecording)
        {
            activity.recordAnimImage.clearAnimation();
        }
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
