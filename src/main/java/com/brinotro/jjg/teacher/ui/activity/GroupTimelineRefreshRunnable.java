/*
 * When auto refresh is enabled, refreshes the timeline and then cancels the activity's
 * refreshRunnable through HandlerUtil; otherwise running it has no effect.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.util.HandlerUtil;

final class GroupTimelineRefreshRunnable implements Runnable
{

    private final GroupTimelineActivity activity;

    GroupTimelineRefreshRunnable(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (activity.autoRefreshEnabled)
        {
            activity.refreshTimeline();
            HandlerUtil.cancelTask(activity.refreshRunnable);
        }
    }
}
