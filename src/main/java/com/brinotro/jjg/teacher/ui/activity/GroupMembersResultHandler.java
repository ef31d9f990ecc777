package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Finishes a member load: moves the page counter, decides whether more pages exist, and refreshes
 * the list.
 */
final class GroupMembersResultHandler implements TaskCallback
{
    private final GroupMembersActivity activity;
    private final LoadDirection action;

    GroupMembersResultHandler(GroupMembersActivity activity, LoadDirection action)
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        // The progress state is cleared before the result is checked, so it also ends on failure.
        GroupMembersActivity.access$1200(activity);
        activity.dismissDialog();
        if (code == 0)
        {
            // The page only changes on success. BACK moves forward one page, MAIN runs its own
            // reset, and BEFORE moves back one page.
            if (action == LoadDirection.BACK)
                activity.page = 1 + activity.page;
            else if (action == LoadDirection.MAIN)
                GroupMembersActivity.access$1800(activity);
            else
                activity.page = -1 + activity.page;
        }
        // Pages hold 20 members. A null, empty, or partial list ends paging; 40 keeps load-more
        // on, 45 turns it off.
        if (activity.memberList == null || activity.memberList.size() == 0
                || activity.memberList.size() % 20 != 0)
        {
            activity.listView.setLoadMoreEnabled(false);
            GroupMembersActivity.access$2000(activity);
        }
        activity.adapter.setMembers(activity.memberList);
        // While a search is showing, the adapter is updated silently so search results stay on
        // screen.
        if (!activity.adapter.searching)
            activity.adapter.notifyDataSetChanged();

        GroupMembersActivity.access$2100(activity);
        // Both list indicators are reset, whichever kind of load started this.
        activity.listView.onRefreshComplete();
        activity.listView.onLoadMoreComplete();
    }
}
