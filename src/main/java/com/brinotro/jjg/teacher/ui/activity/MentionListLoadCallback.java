/*
 * Fills the mention screen's candidate list and its selected list in the background. When the
 * activity allows mentions, candidates come from the server, paged by page with a fixed offset of
 * 0. Otherwise they are the locally stored users of the group, with the current user removed. The
 * selected adapter is then given null, filters or users, depending on the mentions list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.request.AccountApi;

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
        if (activity.isMentionable())
        {
            AccountApi accountapi = AccountApi.membersOf(activity.group.num, page, offset);
            accountapi.execute(null);
            activity.results = accountapi.getMembers();
            // The emptiness check keeps remove(0) from throwing on an empty page.
            if (LoadDirection2.MAIN == direction && !activity.results.isEmpty())
            {
                activity.results.remove(0);
            }
        } else
        {
            // Removes from the group's own member collection, so the current user stays removed on
            // activity.group.
            activity.group.members.remove(ProfileDao.getCurrentProfile().num);
            activity.results = UserDao.getUsers(activity.group.members);
        }
        if (activity.mentions == null || activity.mentions.size() <= 0)
        {
            activity.selectedAdapter.setUsers(null);
            return;
        }
        // A first entry of 3 or less sends the whole list to setGenderFilters, and larger values
        // are loaded as users; e.g. ["2"] is treated as filters and ["1024"] loads that user. A
        // non-numeric entry makes parseInt throw.
        if (Integer.parseInt((String) activity.mentions.get(0)) <= 3)
        {
            activity.selectedAdapter.setGenderFilters(activity.mentions);
            return;
        } else
        {
            activity.selectedAdapter.setUsers(UserDao.getUsers(activity.mentions));
            return;
        }
    }
}
