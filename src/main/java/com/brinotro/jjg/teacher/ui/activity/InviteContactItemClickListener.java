/*
 * Handles taps in the invite contact list, whose rows come in two kinds by type. A type 2 row is a
 * contact that toggles in or out of the selection, after which the title, list, selected bar and
 * confirm button are refreshed. A type 1 row is a class that opens its members: the search panel
 * hides, the class becomes current and the adapter keyword, and the members and letter bar load.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

final class InviteContactItemClickListener implements
        AdapterView.OnItemClickListener {
    final InviteContactListActivity activity;

    InviteContactItemClickListener(
            InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int pos,
            long id) {
        ContactItem item = (ContactItem) activity.contactAdapter.getItem(pos);
        if (item != null) {
            if (item.type == 2) {
                if (activity.selectedIds.contains(item.key)) {
                    InviteContactListActivity.unselectContact(activity, item.key);
                } else {
                    InviteContactListActivity.selectContact(activity, item.key);
                }
                // In the second state the right title reads "choose staff" for the "staff" group
                // and "choose students" otherwise; the select and search callbacks follow the same
                // rule.
                if (activity.state == InviteListState.STATE_SECOND) {
                    if ("staff".equals(activity.currentClassId)) {
                        activity.titleBar.setRightText(activity.getResources().getString(R.string.choose_staff));
                    } else {
                        activity.titleBar.setRightText(activity.getResources().getString(R.string.choose_students));
                    }
                }
                activity.contactAdapter.notifyDataSetChanged();
                InviteContactListActivity.refreshSelectedBar(activity, true);
                activity.updateConfirmButton();
            } else if (item.type == 1) {
                activity.searchPanel.setVisibility(View.GONE);
                activity.pendingCount = pos;
                // A selected class row opens the whole staff group rather than its own key, e.g. a
                // selected row keyed "c1" still sets currentClassId to "staff".
                if (item.selected) {
                    activity.showAllMembers = true;
                    activity.currentClassId = "staff";
                } else {
                    activity.showAllMembers = false;
                    activity.currentClassId = item.key;
                }
                // The keyword is set before the members reload, so the adapter already holds the
                // new class id.
                activity.contactAdapter.keyword = activity.currentClassId;
                InviteContactListActivity.reloadClassMembers(activity);
                InviteContactListActivity.showLetterBar(activity);
                activity.titleBar.setMiddleText(activity.getResources().getString(R.string.choose_class));
            }
        }
    }
}
