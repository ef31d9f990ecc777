/*
 * Defines the popup's show and hide motion on top of InOutAnimation. The in animation fades in
 * while sliding 30 pixels up into place, and the out animation fades out while sliding 30 pixels
 * down.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.brinotro.jjg.teacher.ui.widget.animation.AnimationDirection;
import com.brinotro.jjg.teacher.ui.widget.animation.InOutAnimation;

/**
 * Emotion popup animation.
 */
public final class EmotionPopupAnimation extends InOutAnimation {

	public EmotionPopupAnimation(AnimationDirection direction,
			long startOffset) {
		super(direction, startOffset);
	}

	@Override
	protected final void buildInAnimation() {
		addAnimation(new AlphaAnimation(0.0F, 1.0F));
		addAnimation(new TranslateAnimation(0.0F, 0.0F, 30.0F, 0.0F));
	}

	@Override
	protected final void buildOutAnimation() {
		addAnimation(new AlphaAnimation(1.0F, 0.0F));
		addAnimation(new TranslateAnimation(0.0F, 0.0F, 0.0F, 30.0F));
	}
}
