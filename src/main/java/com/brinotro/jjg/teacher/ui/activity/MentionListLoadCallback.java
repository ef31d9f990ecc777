package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.request.AccountApi;

/**
 * Loads the member list for the mention screen and pushes the chosen names into the adapter; runs
 * on a background thread.
 */
final class MentionListLoadCallback extends BackgroundTask
{

    final PublishMentionActivity activity;
    final int page;
    final int offset;
    final LoadDirection2 direction;

    MentionListLoadCallback(PublishMentionActivity publishmentionactivity, int i,
            LoadDirection2 loaddirection2)
    {
        super();
        activity = publishmentionactivity;
        page = i;
        offset = 0;
        direction = loaddirection2;
    }

    @Override
    public final void doInBackground(Bundle bundle)
    {
        if (activity.isSelectMode())
        {
            AccountApi accountapi = AccountApi.fetchMembers(activity.group.num, page, offset);
            accountapi.execute(null);
            activity.memberList = accountapi.getResult();
            if (LoadDirection2.MAIN == direction)
            {
                // On the main load the first fetched entry is dropped; other directions keep the
                // whole page.
                activity.memberList.remove(0);
            }
        } else
        {
            // Removes the current user from the group's own member collection, so the change
            // persists on the group object.
            activity.group.members.remove(ProfileDao.getCurrentProfile().num);
            activity.memberList = UserDao.getUsers(activity.group.members);
        }
        if (activity.selectedNames == null || activity.selectedNames.size() <= 0)
        {
            activity.mentionAdapter.showUsers(null);
            return;
        }
        // The first selected entry must parse as an integer or this throws; values up to 3 are
        // shown as labels, larger ones are looked up as user ids.
        if (Integer.parseInt((String) activity.selectedNames.get(0)) <= 3)
        {
            activity.mentionAdapter.showSelectedNames(activity.selectedNames);
            return;
        } else
        {
            activity.mentionAdapter.showUsers(UserDao.getUsers(activity.selectedNames));
            return;
        }
    }
}
