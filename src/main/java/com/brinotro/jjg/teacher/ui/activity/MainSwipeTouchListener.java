/*
 * Turns swipes on the main screen into navigation. The down position is stored in the activity,
 * and on up the displacement chooses a page switch or a vertical action, after which the main
 * guide is marked as shown. Every event is also forwarded to the view and reported as consumed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.brinotro.jjg.teacher.dao.DictionaryDao;

final class MainSwipeTouchListener implements View.OnTouchListener {

    final MainActivity activity;


    MainSwipeTouchListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        ViewParent viewparent = view.getParent();
        if(viewparent == null)
        {
            view.onTouchEvent(motionevent);
        } else
        {
            switch(motionevent.getAction())
            {
            case 0:
                viewparent.requestDisallowInterceptTouchEvent(true);
                // retryCount and retryLimit hold the down x and y, truncated to int, until the
                // matching up.
                activity.retryCount = (int)motionevent.getX();
                activity.retryLimit = (int)motionevent.getY();
                break;

            case 1:
                viewparent.requestDisallowInterceptTouchEvent(false);
                int i = (int)motionevent.getX();
                int j = (int)motionevent.getY();
                // a mostly horizontal swipe of more than 35 pixels switches pages
                if(Math.abs(i - activity.retryCount) > Math.abs(j - activity.retryLimit) && Math.abs(i - activity.retryCount) > 35)
                {
                    // Example: down at x 100, up at x 150 while y moves 10 gives dx 50, which is
                    // above 35 and above 10, so the school page is selected; an up at x 50 would
                    // select the menu page.
                    if(i - activity.retryCount > 0)
                        activity.selectSchoolPage();
                    else
                        activity.selectMenuPage();
                    DictionaryDao.setMainGuideShown();
                    break;
                }
                // otherwise a vertical swipe of more than 35 pixels
                if(Math.abs(j - activity.retryLimit) > 35)
                {
                    if(j - activity.retryLimit > 0)
                        activity.handleTabClick();
                    else
                        activity.resetScrollView();
                    DictionaryDao.setMainGuideShown();
                }
                break;
            }
            view.onTouchEvent(motionevent);
        }
        return true;
    }
}
