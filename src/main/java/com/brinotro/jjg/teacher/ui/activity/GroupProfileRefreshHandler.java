/*
 * Runs after the group profile is reloaded. It recomputes which action the profile offers and
 * redraws its buttons, or reports the error on failure.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/** 
 * 
 * 重新加载动作完成 
 * 
 * */
final class GroupProfileRefreshHandler implements TaskCallback
{
    private final GroupProfileActivity activity;

    GroupProfileRefreshHandler(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (code == 0)
        {
            // A group missing from the local store gets status 0 before computeOperationState
            // runs, so the computed state sees that status.
            if (JgroupDao.findJgroup(activity.group.num) == null)
                activity.group.status = 0;

            activity.computeOperationState();
            activity.updateActionButtons();
        }
        else
        {
            activity.dispatchRequest(code, ex, -1);
        }
    }
}
