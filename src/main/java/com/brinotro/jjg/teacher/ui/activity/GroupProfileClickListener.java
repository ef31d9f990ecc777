/*
 * Routes a click on the group profile's main action button by operationState: 1 joins, 2 cancels
 * an application, 3 accepts an invitation, 4 asks to confirm quitting, and 7 opens the timeline.
 * Any other state ignores the click.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupProfileClickListener implements View.OnClickListener
{
    private final GroupProfileActivity activity;

    GroupProfileClickListener(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (activity.operationState)
        {
        case 1:
            GroupProfileActivity.requestJoin(activity);
            break;

        case 2:
            GroupProfileActivity.requestCancelApply(activity);
            break;

        // In state 3, GroupProfileEditClickListener rejects the invitation instead.
        case 3:
            GroupProfileActivity.requestAcceptInvite(activity);
            break;

        case 4:
            GroupProfileActivity.confirmQuit(activity);
            break;

        case 7:
            GroupProfileActivity.openTimeline(activity);
            break;

        default:
            break;
        }
    }
}
