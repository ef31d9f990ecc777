/*
 * Click listener with an empty onClick, so a click on the view it is set on has no effect.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupTimelineBlankListener implements View.OnClickListener
{
    private final GroupTimelineActivity activity;

    GroupTimelineBlankListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
    }
}
