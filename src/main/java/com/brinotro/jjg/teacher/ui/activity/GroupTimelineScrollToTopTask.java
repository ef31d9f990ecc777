/*
 * Runnable that scrolls the timeline list so its first row is selected.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class GroupTimelineScrollToTopTask implements Runnable
{
    private final GroupTimelineActivity activity;

    GroupTimelineScrollToTopTask(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.listView.setSelection(0);
    }
}
