/*
 * Handles the contact picker's confirm button. It collects the keys of the selected rows, skipping
 * footer rows, into a set, which drops duplicates. Outside mode 1 and single-user picks, the keys
 * are added to the chat. Otherwise one key opens a chat directly and more keys go to
 * loadSelectedUsers.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.ui.adapter.ContactRow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class ContactSelectConfirmListener implements View.OnClickListener {
    final ContactSelectActivity activity;

    ContactSelectConfirmListener(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Counts of 1 or fewer are ignored, so at least two rows must be present.
        if (this.activity.selectedAdapter.getCount() > 1) {
            HashSet<String> ids = new HashSet<String>();
            for (Object item : this.activity.selectedAdapter.getRows()) {
                ContactRow row = (ContactRow) item;
                if (!row.footer) {
                    ids.add(row.key);
                }
            }
            if ((this.activity.mode != 1) && (!this.activity.isSingleUser)) {
                ArrayList<String> userIds = new ArrayList<String>(ids);
                ContactSelectActivity.addChatUsers(this.activity, userIds);
            } else {
                if (this.activity.isSingleUser) {
                    // In single-user mode the current user's num joins the set. Picking one other
                    // person then gives two ids and goes to loadSelectedUsers, unless that
                    // person's key equals num.
                    ids.add(this.activity.user.num);
                }
                if (ids.size() == 1) {
                    List<String> userIds = new ArrayList<String>(ids);
                    // An existing chat with that member is opened by its id; otherwise the user id
                    // is passed with true.
                    Chat chat = ChatDao.findByMembers((String) userIds.get(0));
                    if (chat != null) {
                        ContactSelectActivity.openChat(this.activity, chat.id, false);
                    } else {
                        ContactSelectActivity.openChat(this.activity, (String) userIds.get(0), true);
                    }
                    this.activity.finish();
                } else {
                    ContactSelectActivity.loadSelectedUsers(this.activity, ids);
                }
            }
        }
    }
}
