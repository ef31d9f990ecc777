/*
 * Task callback after a member removal request. It dismisses the dialog, then on request code 0
 * reloads the group and removes the adapter row at the activity's selectedIndex, so selectedIndex
 * must still point at that member when the callback runs. Other codes go to dispatchRequest with
 * -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberSortRefreshCallback implements TaskCallback {

    final MemberManageActivity activity;

    MemberSortRefreshCallback(MemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(int requestCode, AppException e, Bundle result) {
        activity.dismissDialog();
        if (requestCode == 0) {
            // Reloads the group after a removal, then drops the selected member's row before
            // notifying.
            activity.group = JgroupDao.reloadJgroup(activity.group.num);
            activity.adapter.removeMember(activity.selectedIndex);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.dispatchRequest(requestCode, e, -1);
        }
    }
}
