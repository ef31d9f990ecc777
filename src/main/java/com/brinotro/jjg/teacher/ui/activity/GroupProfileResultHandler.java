/*
 * Completes a group profile operation according to the action type given at construction. On
 * success, types 4, 2, 1 and 6 store the type in pendingOperation and close the screen. Type 5
 * keeps the screen open, sets status 20, marks the group as accepted and redraws the buttons.
 * Other types do nothing, and failures go to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/** 群组操作请求完成后的回调 */

final class GroupProfileResultHandler implements TaskCallback
{
    final GroupProfileActivity activity;

    /**
     * Set only by the constructor and only read after that.
     */
    private int actionType;

    public GroupProfileResultHandler(GroupProfileActivity activity,
            int actionType)
    {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (code == 0)
            switch (actionType)
            {
            case 4:
            case 2:
            case 1:
            case 6:
                activity.pendingOperation = actionType;
                activity.finish();
                break;

            case 5:
                activity.group.status = 20;
                GroupProfileActivity.markAcceptedJoint(activity);
                GroupProfileActivity.markAccepted(activity);
                activity.updateActionButtons();
                activity.pendingOperation = actionType;
                break;

            default:
                break;
            }
        else
            activity.dispatchRequest(code, ex, -1);
    }
}
