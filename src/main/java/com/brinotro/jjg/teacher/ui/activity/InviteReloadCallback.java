package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Loads the class's contacts only on success; a failed reload leaves the current rows in place.
 */
final class InviteReloadCallback implements TaskCallback {
    final InviteContactListActivity activity;


    InviteReloadCallback(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onTaskComplete(int status, AppException ex,
            Bundle result) {
        if (status == 0) {
            InviteContactListActivity.reloadContacts(activity);
        }
    }
}
