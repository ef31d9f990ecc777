/*
 * Task callback for a member-management request. It dismisses the activity's dialog, then on
 * request code 0 reloads the group by its num and redraws the member list; any other code goes to
 * the activity's dispatchRequest with -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberRefreshCallback implements TaskCallback {

    final MemberManageActivity activity;

    MemberRefreshCallback(MemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(int requestCode, AppException e, Bundle result) {
        activity.dismissDialog();
        if (requestCode == 0) {
            activity.group = JgroupDao.reloadJgroup(activity.group.num);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.dispatchRequest(requestCode, e, -1);
        }
    }

}
