/*
 * Chooses whether an InOutAnimation builds its entry animation or its exit animation.
 */
package com.brinotro.jjg.teacher.ui.widget.animation;

public enum AnimationDirection {
	IN,
	OUT
}
