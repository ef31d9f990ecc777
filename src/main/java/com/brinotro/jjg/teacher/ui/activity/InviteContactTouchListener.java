package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the list while searching hides the keyboard. It returns false, so the list still gets the touch for
 * scrolling and taps.
 */
final class InviteContactTouchListener implements View.OnTouchListener {
    final InviteContactListActivity activity;


    InviteContactTouchListener(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.state == InviteListState.STATE_SEARCH) {
            InviteContactListActivity.hideSoftInput(activity);
        }
        return false;
    }
}
