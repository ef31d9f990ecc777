/*
 * Click listener that opens the profile screen of the timeline's group.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupTimelineMessageClickListener implements View.OnClickListener
{
    private final GroupTimelineActivity activity;

    GroupTimelineMessageClickListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        GroupTimelineActivity.openGroupProfile(activity);
    }
}
