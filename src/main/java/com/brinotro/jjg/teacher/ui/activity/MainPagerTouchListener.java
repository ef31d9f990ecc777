/*
 * Sends each touch event to the view's onTouchEvent and returns true. Parent interception is
 * blocked on down and restored on up, but only while the activity's scroll view is in scroll state
 * 2.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

final class MainPagerTouchListener implements android.view.View.OnTouchListener {

    final MainActivity activity;


    MainPagerTouchListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        ViewParent viewparent = view.getParent();
        // A view with no parent, or any other scroll state, just gets the event forwarded.
        if(viewparent != null && activity.scrollView.getScrollState() == 2)
            switch(motionevent.getAction())
            {
            case 0:
                viewparent.requestDisallowInterceptTouchEvent(true);
                break;

            case 1:
                viewparent.requestDisallowInterceptTouchEvent(false);
                break;
            }
        view.onTouchEvent(motionevent);
        return true;
    }
}
