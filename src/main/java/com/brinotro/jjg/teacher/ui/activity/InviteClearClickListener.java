package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Clears the search text, drops its results and hides the keyboard, in that order.
 */
final class InviteClearClickListener implements View.OnClickListener {
    final InviteContactListActivity activity;


    InviteClearClickListener(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchEdit.setText("");
        InviteContactListActivity.resetSearch(activity);
        InviteContactListActivity.hideSoftInput(activity);
    }
}
