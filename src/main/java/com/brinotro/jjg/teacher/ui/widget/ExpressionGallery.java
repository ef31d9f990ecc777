/*
 * A Gallery that moves one item per swipe. Flings, and horizontal drags of more than 40 pixels,
 * are turned into D-pad left or right key presses instead of free scrolling.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ExpressionGallery  extends Gallery {

    private float lastTouchX;

    public ExpressionGallery(Context context) {
        super(context);
    }

    public ExpressionGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // A finger moving right goes to the previous item. Always returning true consumes the
        // fling, so the Gallery's own fling motion never runs.
        if (e2.getX() > e1.getX()) {
            // Fling left
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            // Fling right
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen X is used, so the distance does not depend on where the touched child is.
            lastTouchX = ev.getRawX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 在scroll事件中，照搬先滚动再提交移动事件代码。
            if(Math.abs(ev.getRawX() - lastTouchX) > 40.0F) {
                if(ev.getRawX() > lastTouchX) {
                    onScroll(null, null, -5.0F, 0.0F);
                    onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                } else {
                    onScroll(null, null, 5.0F, 0.0F);
                    onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
                return true;
            }
        }

        ret = super.onInterceptTouchEvent(ev);
        return ret;
    }
}
