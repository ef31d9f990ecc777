/*
 * Handles the result of refreshing the timeline's group. Success reloads the group from the local
 * store. Code 404 shows a group-deleted toast, deletes the local group and closes the screen.
 * Other codes are reported through dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GroupTimelineRefreshHandler implements TaskCallback
{
    private final GroupTimelineActivity activity;

    GroupTimelineRefreshHandler(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (code == 0)
        {
            activity.group = JgroupDao.findJgroup(activity.group.num);
        }
        else if (code == 404)
        {
            activity.showToast(R.string.text_group_deleted, Toast.LENGTH_LONG);
            JgroupDao.deleteJgroup(activity.group.num);
            activity.finish();
            // Returning here skips the cached-message load below because the screen is already
            // finishing; both other outcomes still reach it.
            return;
        }
        else
        {
            activity.dispatchRequest(code, ex, -1);
        }
        GroupTimelineActivity.loadCachedMessagesIfEmpty(activity);
    }
}
