package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Records whether the members loaded, so a failure clears an earlier success, then loads the
 * contacts either way.
 */
final class InviteStateCallback implements TaskCallback {
    final InviteContactListActivity activity;


    InviteStateCallback(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onTaskComplete(int status, AppException ex,
            Bundle result) {
        if (status == 0) {
            activity.membersLoaded = true;
        } else {
            activity.membersLoaded = false;
        }
        InviteContactListActivity.reloadContacts(activity);
    }
}
