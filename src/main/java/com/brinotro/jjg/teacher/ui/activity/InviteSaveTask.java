/*
 * Sends one invite request in the background, adding the given user ids and group ids to the group
 * named by the activity's jgroupId. The lists are kept as passed and read only when the task runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

import java.util.List;

final class InviteSaveTask extends BackgroundTask {
    final InviteContactListActivity activity;

    private List selectedIds;
    private List selectedGroups;

    public InviteSaveTask(InviteContactListActivity inviteContactListActivity,
            List users, List clusters) {
        activity = inviteContactListActivity;
        selectedIds = users;
        selectedGroups = clusters;
    }

    @Override
    public final void runTask(Bundle bundle) {
        GroupRequest req2 = GroupRequest.inviteMembers(activity.jgroupId, selectedIds,
                selectedGroups);
        req2.execute(null);
    }
}
