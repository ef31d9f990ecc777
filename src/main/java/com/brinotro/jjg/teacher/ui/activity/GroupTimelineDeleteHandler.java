/*
 * Runs after a timeline message delete request. When the code is 0 or 404, it removes the message
 * using an id combined from the msg_time and msg_id values that GroupTimelineMessageTask stores in
 * the bundle. Any other code leaves the message in place and reports nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.DataUtils;

final class GroupTimelineDeleteHandler implements TaskCallback
{
    private final GroupTimelineActivity activity;

    GroupTimelineDeleteHandler(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (code == 0 || code == 404)
            GroupTimelineActivity.removeMessage(activity,
                    DataUtils.buildCombinId(data.getLong("msg_time"),
                            data.getString("msg_id")));
    }
}
