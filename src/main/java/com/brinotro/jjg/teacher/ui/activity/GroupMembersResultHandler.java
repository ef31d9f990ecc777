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
        // The title counts and the progress dialog are updated before the result is checked, so
        // they also end on failure.
        activity.updateTitle();
        activity.dismissDialog();
        if (code == 0)
        {
            // The page only changes on success. BACK moves forward one page, MAIN refreshes the
            // footer state, and BEFORE moves back one page.
            if (action == LoadDirection.BACK)
                activity.page = 1 + activity.page;
            else if (action == LoadDirection.MAIN)
                activity.updateRefreshState();
            else
                activity.page = -1 + activity.page;
        }
        // Pages hold 20 members. A null, empty, or partial list ends paging; 40 keeps load-more
        // on, 45 turns it off.
        if (activity.matchedMembers == null || activity.matchedMembers.size() == 0
                || activity.matchedMembers.size() % 20 != 0)
        {
            activity.listView.setLoadMoreEnabled(false);
            activity.hasMore = false;
        }
        activity.adapter.appendMembers(activity.matchedMembers);
        // While a search is showing, the adapter is updated silently so search results stay on
        // screen.
        if (!activity.adapter.filtering)
            activity.adapter.notifyDataSetChanged();

        activity.showEmptyIfNoMatches();
        // Both list indicators are reset, whichever kind of load started this.
        activity.listView.onRefreshComplete();
        activity.listView.onLoadMoreComplete();
    }
}
