/*
 * Wraps a MotionEvent so callers can ask for pointer coordinates. wrap first builds the
 * MotionEventWrapperEclair subclass and falls back to this base class when that throws
 * VerifyError. The base class answers only for a single pointer.
 */
package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.view.MotionEvent;

public class MotionEventWrapper {
    protected MotionEvent event;

    protected MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    public static MotionEventWrapper wrap(MotionEvent event) {
        MotionEventWrapper wrapped;
    	try {
    		wrapped = new MotionEventWrapperEclair(event);
    	} catch (VerifyError e) {
    		wrapped = new MotionEventWrapper(event);
    	}
        return wrapped;
    }

    public final int getAction() {
        return event.getAction();
    }

    public final float getX() {
        return event.getX();
    }

    public float getX(int pointerIndex) {
    	checkPointerIndex(pointerIndex);
        return event.getX();
    }

    public final float getY() {
        return event.getY();
    }

    public float getY(int pointerIndex) {
    	checkPointerIndex(pointerIndex);
    	return event.getY();
    }
    
    /**
     * Index 0 is the only pointer the base class reports; any larger index throws, while negative
     * indexes are not rejected.
     */
    private static void checkPointerIndex(int pointerIndex) {
    	if (pointerIndex > 0)
    		throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
    }
}
