/*
 * Click listener that opens the timeline's cover picker through
 * GroupTimelineActivity.openCoverPicker.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupTimelineMembersClickListener implements View.OnClickListener
{
    private final GroupTimelineActivity activity;

    GroupTimelineMembersClickListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        GroupTimelineActivity.openCoverPicker(activity);
    }
}
