/*
 * Opens the profile of a long-pressed contact, passing the row's key as the user id with the
 * default title and picture 0. Returning true consumes the long press, so no normal item click
 * follows.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

final class InviteContactLongClickListener implements
        AdapterView.OnItemLongClickListener {
    final InviteContactListActivity activity;

    InviteContactLongClickListener(
            InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
        ContactItem item = (ContactItem) activity.contactAdapter.getItem(pos);
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", item.key);
        activity.startWithTitleOrPic(intent, activity.defaultTitle, 0);
        return true;
    }
}
