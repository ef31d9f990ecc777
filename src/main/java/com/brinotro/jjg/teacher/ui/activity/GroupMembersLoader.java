/*
 * Background task that fills the members screen's matchedMembers and totalCount by writing
 * straight into the activity's fields. When members are already loaded, it builds the list from
 * locally stored users with the owner and admins placed first. Otherwise it makes a paged server
 * request, run synchronously inside execute.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.request.AccountApi;

final class GroupMembersLoader extends BackgroundTask
{

    private final GroupMembersActivity activity;
    private final int page;
    private final int mode;

    GroupMembersLoader(GroupMembersActivity activity, int page)
    {
        super();
        this.activity = activity;
        this.page = page;
        // mode is fixed at 0 for every instance and is passed unchanged to the server request.
        this.mode = 0;
    }

    @Override
    public final void execute(Bundle outState)
    {
        if (activity.isMembersLoaded())
        {
            activity.removeSelfFromMembers();
            activity.matchedMembers = UserDao.getUsers(activity.group.members);
            // Header members are inserted at index 0, so they always come before the stored users
            // and are included in totalCount.
            activity.matchedMembers.addAll(0, activity.getOwnerAndAdmins());
            activity.totalCount = activity.matchedMembers.size();
        }
        else
        {
            AccountApi accountapi = AccountApi.membersOf(activity.group.num, page, mode);
            accountapi.execute(null);
            activity.matchedMembers = accountapi.getMembers();
            // totalCount takes the server's total rather than the page's size, so it can be larger
            // than the number of members just fetched.
            activity.totalCount = accountapi.total;
        }
    }
}
