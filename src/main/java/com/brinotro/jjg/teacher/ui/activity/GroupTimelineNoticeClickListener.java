/*
 * Click listener that opens the publish progress view through
 * GroupTimelineActivity.openPublishProgress.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GroupTimelineNoticeClickListener implements View.OnClickListener
{
    private final GroupTimelineActivity activity;

    GroupTimelineNoticeClickListener(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        GroupTimelineActivity.openPublishProgress(activity);
    }
}
