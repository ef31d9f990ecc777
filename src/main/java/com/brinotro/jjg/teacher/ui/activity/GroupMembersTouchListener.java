/*
 * Hides the keyboard when a touch starts on the members screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class GroupMembersTouchListener implements View.OnTouchListener
{
    private final GroupMembersActivity activity;

    GroupMembersTouchListener(GroupMembersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            activity.hideKeyboard();
            break;

        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the touched view still receives and
        // handles it.
        return false;
    }
}
