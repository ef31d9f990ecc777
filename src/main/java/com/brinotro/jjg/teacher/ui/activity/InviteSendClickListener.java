/*
 * Splits the selected bar's rows into user ids and group ids and hands both sets to the activity
 * to send the invitations. Footer rows are skipped, and nothing is sent unless the bar holds more
 * than one row.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.adapter.ContactRow;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class InviteSendClickListener implements View.OnClickListener {
    final InviteContactListActivity activity;


    InviteSendClickListener(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectedAdapter.getCount() > 1) {
            // Sets drop repeated keys, so a key listed twice is sent once.
            Set<String> selectedUsers = new HashSet<String>();
            Set<String> selectedGroups = new HashSet<String>();
            for (ContactRow row : (List<ContactRow>) activity.selectedAdapter.getRows()) {
                if (row.footer) {
                    continue;
                }
                if (row.type == ContactRow.TYPE_CLUSTER) {
                    // The "staff" cluster keeps its key as it is; other clusters get a "class."
                    // prefix, e.g. key "c7" becomes "class.c7".
                    if (row.key.equals("staff")) {
                        selectedGroups.add(row.key);
                    } else {
                        selectedGroups.add("class." + row.key);
                    }
                } else {
                    selectedUsers.add(row.key);
                }
            }
            InviteContactListActivity.sendInvitations(activity, selectedUsers, selectedGroups);
        }
    }
}
