/*
 * Scroll view that snaps between three fixed offsets: 0, one third and two thirds of the height
 * given in its layout params. Each snap is reported to a DateValueListener through onSelected.
 * When the finger lifts after a vertical move of more than 35 pixels, the state steps one segment
 * in the swipe direction. Interception happens only in the middle state, and touches in the end
 * states go straight to onTouchEvent. A top-scroll switch can block a move to state 0, though the
 * listener still hears of it.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view split into three segments; scroll state 0 is the top, 1 the middle and 2 the bottom segment.
 */
public class CustomScrollView extends ScrollView {

    /** Touch Sizing Min */
    private final int swipeThreshold = 35;
    /** View's Each Segment's Height */
    private int segmentHeight;
    /** Listener */
    private DateValueListener stateListener = null;
    /** Scroll State */
    private int scrollState = 1;
    /** 首项 滚动 */
    private boolean topScrollEnabled = true; 
    /** 是否允许拦截 */
    private boolean interceptEnabled = true; 

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fading edges are removed so the snapped segments show no fade at their borders.
        setFadingEdgeLength(0);
    }

    public final int getScrollState() {
        return scrollState;
    }

    /**
     * Changes the state without scrolling or notifying; the offset follows on the next layout.
     */
    public final void setScrollState(int state) {
        scrollState = state;
    }

    public final void setTopScrollEnabled(boolean flag) {
        topScrollEnabled = flag;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutparams) {
        // Height is split into thirds: 900 gives segmentHeight 300, with snap offsets 0, 300 and
        // 600. A MATCH_PARENT (-1) or WRAP_CONTENT (-2) height divides to 0, so every offset
        // becomes 0.
        segmentHeight = layoutparams.height / 3;
        super.setLayoutParams(layoutparams);
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
        // Each layout pass jumps without animation to the offset for the current state;
        // segmentHeight << 1 is twice the segment.
        int move = scrollState == 0 ? 0 : scrollState == 1 ? segmentHeight : segmentHeight << 1;
        scrollTo(0, move);
    }

    public final void setStateListener(DateValueListener listener) {
        stateListener = listener;
    }

    public final void scrollToMiddle() {
        // Animates, sets the state and notifies every time, even when the view is already in the
        // middle.
        smoothScrollTo(0, segmentHeight);
        scrollState = 1;
        if (stateListener != null) {
            stateListener.onSelected(scrollState);
        }
    }

    public final void scrollToTop() {
        // The listener hears 0 even when top scrolling is disabled and the state stays unchanged.
        if (stateListener != null) {
            stateListener.onSelected(0);
        }
        if (topScrollEnabled) {
            scrollState = 0;
            smoothScrollTo(0, 0);
        }
    }

    public final void scrollToBottom() {
        smoothScrollTo(0, segmentHeight * 2);
        scrollState = 2;
        if (stateListener != null) {
            stateListener.onSelected(scrollState);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
        boolean ret = false;
        // Only the middle state intercepts, through ScrollView's logic. In states 0 and 2 the
        // event goes to onTouchEvent directly and false is returned, so children still receive it.
        if (interceptEnabled && scrollState == 1) {
            ret = super.onInterceptTouchEvent(ev);
        } else {
            if (scrollState == 0 || scrollState == 2) {
                onTouchEvent(ev);
            }
        }
        return ret;
    }
    
    public final void setInterceptEnabled(boolean enabled) { 
        interceptEnabled = enabled; 
    }

    /**
     * Swiping is controlled only through interception, so this is the same as setInterceptEnabled.
     */
    public final void setSwipeEnabled(boolean enabled) { setInterceptEnabled(enabled); }
    
    /**
     * 0 means no start is recorded. DOWN or the first MOVE sets it, and UP resets it after
     * snapping, so a touch starting at y 0 counts as unset.
     */
    private int lastTouchY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        final int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = y;
                handled = super.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_UP: {
                super.onTouchEvent(ev);
                // Without a recorded start, the lift neither snaps nor notifies.
                if (lastTouchY != 0) {
                    int target = scrollState;
                    final boolean down = y > lastTouchY;
                    // A move of 35 pixels or less keeps target at the current state, so the view
                    // snaps back to its own offset; DOWN at 100 and UP at 130 stays put.
                    if (Math.abs(y - lastTouchY) > swipeThreshold) {
                        // Example: in state 1, DOWN at 400 and UP at 500 is a 100-pixel downward
                        // move, so target becomes 0.
                        if (down) {
                            switch (scrollState) {
                                case 0:
                                case 1: {
                                    target = 0;
                                    break;
                                }
                                default: {
                                    target = 1;
                                    break;
                                }
                            }
                        } else {
                            switch (scrollState) {
                                case 0: {
                                    target = 1;
                                    break;
                                }
                                case 1:
                                case 2: {
                                    target = 2;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    }

                    // With top scrolling off, the listener is told 0, then the snap goes to the
                    // middle instead.
                    if (!topScrollEnabled && target == 0) {
                        if (stateListener != null) {
                            stateListener.onSelected(0);
                        }
                        target = 1;
                    }

                    switch (target) {
                        case 0: {
                            this.smoothScrollTo(0, 0);
                            break;
                        }
                        case 1: {
                            this.smoothScrollTo(0, segmentHeight);
                            break;
                        }
                        case 2: {
                            this.smoothScrollTo(0, segmentHeight * 2);
                            break;
                        }
                    }
                    // scrollState follows the target; the listener, if set, is told of the change.
                    if (scrollState != target) {
                        this.scrollState = target;
                        if (stateListener != null) {
                            stateListener.onSelected(this.scrollState);
                        }
                    }
                    lastTouchY = 0;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (lastTouchY == 0) {
                    lastTouchY = y;
                }

                // With top scrolling off, a downward or still move in the middle state is
                // swallowed, with handled left true, so the content cannot be dragged toward the
                // top.
                if (!topScrollEnabled && y >= lastTouchY && scrollState == 1) {
                    break;
                } else {
                    handled = super.onTouchEvent(ev);
                    break;
                }
            }
            // Other actions, such as CANCEL, go to ScrollView without snapping and leave
            // lastTouchY as it was.
            default: {
                handled = super.onTouchEvent(ev);
                break;
            }
        }
        return handled;
    }
}
