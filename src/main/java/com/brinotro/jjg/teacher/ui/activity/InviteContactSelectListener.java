/*
 * Handles taps in the bar of selected rows. It removes the tapped class or contact from the
 * selection, then updates the title text, the selected bar, the contact list and the confirm
 * button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.adapter.ContactRow;

final class InviteContactSelectListener implements
        AdapterView.OnItemClickListener {
    final InviteContactListActivity activity;

    InviteContactSelectListener(
            InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        // Footer rows are skipped everywhere, and a bar with 1 row or fewer is treated as having
        // nothing to remove.
        if (activity.selectedAdapter != null && activity.selectedAdapter.getCount()>1) {
            ContactRow row = (ContactRow) activity.selectedAdapter.getItem(pos);
            // Footer rows and rows without a key cannot be removed.
            if (row != null && !row.footer && row.key != null) {
                // Cluster rows are removed through unselectClass, user rows through
                // unselectContact.
                if (row.type == ContactRow.TYPE_CLUSTER) {
                    InviteContactListActivity.unselectClass(activity, row.key);
                } else {
                    InviteContactListActivity.unselectContact(activity, row.key);
                }
                if (activity.state == InviteListState.STATE_SECOND) {
                    if ("staff".equals(activity.currentClassId)) {
                        activity.titleBar.setRightText(activity.getResources().getString(R.string.choose_staff));
                    } else {
                        activity.titleBar.setRightText(activity.getResources().getString(R.string.choose_students));
                    }
                }
                InviteContactListActivity.refreshSelectedBar(activity, false);
                activity.contactAdapter.notifyDataSetChanged();
            }
            // The confirm button is refreshed even when the tapped row was not removable.
            activity.updateConfirmButton();
        }
    }
}
