package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Clears the search text, drops its results and leaves search mode, in that order.
 */
final class InviteClearClickListener implements View.OnClickListener {
    final InviteContactListActivity activity;


    InviteClearClickListener(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchEdit.setText("");
        activity.clearSearchResults();
        activity.leaveSearchMode();
    }
}
