package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * The main profile button does whatever operationState currently selects.
 */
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
        // Only states 1, 2, 3, 4 and 7 do anything; any other value makes the click do nothing.
        switch (activity.operationState)
        {
        case 1:
            GroupProfileActivity.access$1100(activity);
            break;

        case 2:
            GroupProfileActivity.access$1200(activity);
            break;

        case 3:
            GroupProfileActivity.access$1300(activity);
            break;

        case 4:
            GroupProfileActivity.access$1400(activity);
            break;

        case 7:
            GroupProfileActivity.access$1500(activity);
            break;

        default:
            break;
        }
    }
}
