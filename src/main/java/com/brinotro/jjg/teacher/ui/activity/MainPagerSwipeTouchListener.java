/*
 * Forwards every touch to the view's own handler and reports it as consumed. Only while the
 * activity's scroll view reports scroll state 2 does it block parent interception on down and
 * release it on up.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

final class MainPagerSwipeTouchListener implements android.view.View.OnTouchListener {

    final MainActivity activity;


    MainPagerSwipeTouchListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        ViewParent viewparent = view.getParent();
        // In any other scroll state the parent's interception is left untouched.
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
