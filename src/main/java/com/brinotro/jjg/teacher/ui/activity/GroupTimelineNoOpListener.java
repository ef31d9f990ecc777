/*
 * Click listener with an empty onClick; a click on the view it is attached to does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupTimelineNoOpListener implements View.OnClickListener
{
    private final GroupTimelineActivity activity;

    GroupTimelineNoOpListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
    }
}
