/*
 * Forwards indexed coordinate reads to the wrapped MotionEvent's per-pointer getters, where
 * pointerIndex is an index into the event's pointers, not a pointer id.
 */
package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.view.MotionEvent;

/**
 * Multi-pointer wrapper: reads the coordinates of any pointer index.
 */
final class MotionEventWrapperEclair extends MotionEventWrapper {

    MotionEventWrapperEclair(MotionEvent event) {
        super(event);
    }

    @Override
    public final float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public final float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
