/*
 * Task callback for a member update request. After dismissing the activity's dialog it reloads the
 * group by num and refreshes the adapter on request code 0, and passes any other code and its
 * exception to dispatchRequest with -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberUpdateCallback implements TaskCallback {

    final MemberManageActivity activity;

    MemberUpdateCallback(MemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(int requestCode, AppException e, Bundle result) {
        activity.dismissDialog();
        // 成功
        if (requestCode == 0) {
            activity.group = JgroupDao.reloadJgroup(activity.group.num);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.dispatchRequest(requestCode, e, -1);
        }
    }
}
