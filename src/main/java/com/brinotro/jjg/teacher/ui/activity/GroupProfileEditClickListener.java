/*
 * Secondary profile button handler: a click sends an invitation rejection only when operationState
 * is 3, and does nothing in any other state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupProfileEditClickListener implements View.OnClickListener
{
    private final GroupProfileActivity activity;

    GroupProfileEditClickListener(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.operationState == 3)
            GroupProfileActivity.requestRejectInvite(activity);
    }
}
