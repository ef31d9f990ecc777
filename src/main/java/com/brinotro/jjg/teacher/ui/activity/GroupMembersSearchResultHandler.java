/*
 * Applies a member search result only if the search box, after trimming, still holds the text the
 * search started with; otherwise the result is dropped, errors included. For example, a result for
 * "ab" that arrives after the user typed "abc" changes nothing. On success the loader's members
 * replace both matchedMembers and the adapter's list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.request.AccountApi;

final class GroupMembersSearchResultHandler implements TaskCallback
{
    private final GroupMembersActivity activity;
    private final String text;
    private final AccountApi loader;

    GroupMembersSearchResultHandler(GroupMembersActivity activity,
            String text, AccountApi loader)
    {
        this.activity = activity;
        this.text = text;
        this.loader = loader;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (activity.searchInput.getText().toString().trim()
                .equals(text))
            if (code == 0)
            {
                activity.matchedMembers = loader.getMembers();
                activity.adapter.setMembers(activity.matchedMembers);
            }
            else
            {
                activity.dispatchRequest(code, ex, -1);
            }
    }
}
