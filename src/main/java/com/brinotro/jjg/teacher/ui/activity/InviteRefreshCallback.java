/*
 * Dismisses the dialog and refreshes the contacts when the task ends, whatever its status, so even
 * a failed task ends with the list refreshed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class InviteRefreshCallback implements TaskCallback {
    final InviteContactListActivity activity;


    InviteRefreshCallback(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onTaskComplete(int status, AppException ex,
            Bundle result) {
        activity.dismissDialog();
        InviteContactListActivity.refreshContacts(activity);
    }
}
