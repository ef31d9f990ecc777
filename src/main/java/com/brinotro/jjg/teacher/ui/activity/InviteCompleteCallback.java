/*
 * Ends the invite flow when the add request completes. The dialog is always dismissed first.
 * Status 0 closes the screen and shows a long success toast, while any other status keeps the
 * screen open and shows a long failure toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class InviteCompleteCallback implements TaskCallback {
    final InviteContactListActivity activity;

    InviteCompleteCallback(
            InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void onTaskComplete(int status, AppException ex,
            Bundle result) {
        activity.dismissDialog();
        if (status == 0) {
            activity.finish();
            activity.toaster.showMessageRes(R.string.add_student_succeed, Toast.LENGTH_LONG);
        } else {
            activity.toaster.showMessageRes(R.string.add_student_failed, Toast.LENGTH_LONG);
        }
    }
}
