/*
 * Records where each touch on the timeline starts. On ACTION_DOWN the stored raw Y positions are
 * cleared and the new one is added, so touchYs then holds exactly one value.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class GroupTimelineTouchListener implements View.OnTouchListener
{
    private final GroupTimelineActivity activity;

    GroupTimelineTouchListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            activity.touchYs.clear();
            activity.touchYs.add(Float.valueOf(event.getRawY()));
            break;

        default:
            break;
        }
        // Returning false lets the view handle the same event as usual.
        return false;
    }
}
