/*
 * After a member change request finishes, closes the dialog. On failure it then dispatches the
 * error with -1; on success it reloads the group and notifies the adapter.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberManageRefreshCallback implements TaskCallback {
    final MemberManageActivity activity;
    MemberManageRefreshCallback(MemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(int i, AppException error, Bundle bundle) {
        // The dialog is closed first so it goes away on both success and failure.
        activity.dismissDialog();
        if(i != 0) {
            activity.dispatchRequest(i, error, -1);
        } else {
            activity.group = JgroupDao.reloadJgroup(activity.group.num);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
