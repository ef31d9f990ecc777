/*
 * Completes a timeline send. The progress dialog closes first, so it ends on both outcomes.
 * Success refreshes the timeline and shows a success toast. Failure passes the send-failed string
 * to dispatchRequest, where the other handlers here pass -1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GroupTimelineSendHandler implements TaskCallback
{
    private final GroupTimelineActivity activity;

    GroupTimelineSendHandler(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        activity.dismissDialog();
        if (code == 0)
        {
            activity.refreshTimeline();
            activity.toaster.showMessageRes(R.string.txt_send_activity_success, Toast.LENGTH_LONG);
        }
        else
        {
            activity.dispatchRequest(code, ex,
                    R.string.txt_send_activity_fail);
        }
    }
}
