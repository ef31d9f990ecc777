/*
 * Handles a status check for the timeline. On success it refreshes the timeline only when the
 * current profile's accountState is 0 and does nothing for any other state. On failure it reports
 * the error through dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GroupTimelineStatusHandler implements TaskCallback
{
    final GroupTimelineActivity activity;
    final boolean firstLoad;

    GroupTimelineStatusHandler(GroupTimelineActivity activity)
    {
        this.activity = activity;
        // firstLoad is true for every instance, since this is the only constructor.
        firstLoad = true;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (code == 0)
        {
            if (ProfileDao.getCurrentProfile().accountState == 0)
            {
                activity.refreshTimeline();
                boolean flag = firstLoad;
            }
        }
        else
        {
            activity.dispatchRequest(code, ex, -1);
        }
    }
}
