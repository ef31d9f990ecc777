package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.User;

final class MemberManageItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MemberManageActivity activity;


    MemberManageItemClickListener(MemberManageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Without a current account number the click is ignored.
        String s = AccountDao.getCurrentNum();
        if(s == null)
            return;
        // Positions at or past the adapter count plus one trigger the two activity actions instead of
        // picking a member.
        if(i >= 1 + activity.adapter.getCount())
        {
            activity.loadNextPage();
            activity.updateTitleCount();
        } else
        if(s.equals(activity.group.owner) || activity.group.admins != null && activity.group.admins.contains(s))
        {
            // only the owner or an admin of the group may manage a member
            User user = (User)activity.listView.getItemAtPosition(i);
            activity.showMemberActions(user.num);
            // The list position is offset by one relative to the adapter index, so selectedIndex
            // is i minus 1.
            activity.selectedIndex = i - 1;
        }
    }
}
