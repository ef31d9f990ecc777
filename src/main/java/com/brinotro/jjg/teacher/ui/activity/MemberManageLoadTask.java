/*
 * Background task that fills the activity's member list and total count. It uses local users when
 * the activity already has a member list and a server request for the group otherwise, then
 * reloads the group record in both cases.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class MemberManageLoadTask extends BackgroundTask {
    final MemberManageActivity activity;
    final int kind;
    final int mode;

    MemberManageLoadTask(MemberManageActivity activity, int kind) {

        this.activity = activity;
        this.kind = kind;
        this.mode = 0;
    }

    @Override
    public final void execute(Bundle bundle) {
        if(activity.hasMemberList()) {
            activity.removeManagersFromMembers();
            activity.memberList = UserDao.getUsers(activity.group.members);
            // buildManagerList's entries go in at index 0, ahead of the users loaded from the
            // group's members, and totalCount counts both.
            activity.memberList.addAll(0, activity.buildManagerList());
            activity.totalCount = activity.memberList.size();
        } else {
            AccountApi account = AccountApi.membersOf(activity.group.num, kind, mode);
            account.execute((Bundle) null);
            activity.memberList = account.getMembers();
            // On this path totalCount takes the request's total field rather than the list size.
            activity.totalCount = account.total;
        }

        activity.group = JgroupDao.reloadJgroup(activity.group.num);
    }
}
