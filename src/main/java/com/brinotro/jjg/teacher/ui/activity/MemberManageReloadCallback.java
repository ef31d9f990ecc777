/*
 * On success, reloads the group from JgroupDao and shows member actions for the stored text. On
 * failure, it hands the code and error to the activity's dispatcher with -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MemberManageReloadCallback implements TaskCallback {
    final MemberManageActivity activity;
    final String text;
    MemberManageReloadCallback(MemberManageActivity memberManageActivity, String s) {

        activity = memberManageActivity;
        text = s;
    }

    @Override
    public final void onComplete(int i, AppException error, Bundle bundle) {
        if(i == 0) {
            // The group is reloaded before showMemberActions runs, so that call sees the refreshed
            // record.
            activity.group = JgroupDao.reloadJgroup(activity.group.num);
            activity.showMemberActions(text);
        } else {
            activity.dispatchRequest(i, error, -1);
        }
    }
}
