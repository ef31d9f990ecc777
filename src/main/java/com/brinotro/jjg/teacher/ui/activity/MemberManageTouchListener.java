/*
 * Hides the soft keyboard through the activity when a touch goes down (action 0, ACTION_DOWN). It
 * returns false so the view still handles the event normally.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class MemberManageTouchListener implements android.view.View.OnTouchListener {

    final MemberManageActivity activity;


    MemberManageTouchListener(MemberManageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch(motionevent.getAction())
        {
        case 0:
            activity.hideSoftInput();
            break;
        }
        return false;
    }
}
