/*
 * Passes each touch event straight to the view's own onTouchEvent. When the view has a parent, it
 * also switches that parent's interception around the gesture.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

final class MainNoInterceptTouchListener implements android.view.View.OnTouchListener {

    final MainActivity activity;


    MainNoInterceptTouchListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        ViewParent viewparent = view.getParent();
        // Without a parent there is nothing to block, so the event is only forwarded.
        if(viewparent == null)
        {
            view.onTouchEvent(motionevent);
        } else
        {
            // Down stops the parent from intercepting so the gesture stays in this view; up lets
            // the parent intercept again.
            switch(motionevent.getAction())
            {
            // 0 and 1 are MotionEvent ACTION_DOWN and ACTION_UP; move, cancel and other actions
            // leave the interception setting as it is.
            case 0:
                viewparent.requestDisallowInterceptTouchEvent(true);
                break;

            case 1:
                viewparent.requestDisallowInterceptTouchEvent(false);
                break;
            }
            view.onTouchEvent(motionevent);
        }
        return false;
    }
}
