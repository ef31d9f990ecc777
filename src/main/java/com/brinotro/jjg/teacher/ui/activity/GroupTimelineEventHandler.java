/*
 * Dispatches timeline events by the tag in args[0]. "emotion" updates the message whose id is
 * args[1] with the Integer in args[2]. "delete" removes the message identified by the tail of the
 * id in args[1]. Other tags are ignored, and args[0] must be non-null because equals is called on
 * it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Handler;

import com.brinotro.jjg.teacher.ui.ActivityHandler;
import com.brinotro.jjg.teacher.util.DataUtils;

final class GroupTimelineEventHandler extends ActivityHandler
{
    private final GroupTimelineActivity activity2;

    GroupTimelineEventHandler(GroupTimelineActivity activity, Handler handler)
    {
        super(activity, handler);
        activity2 = activity;
    }

    @Override
    public final void onResult(Object[] args)
    {
        if (args[0].equals("emotion"))
            GroupTimelineActivity.updateMessage(activity2, (String) args[1],
                    (Integer) args[2]);
        else if (args[0].equals("delete"))
            GroupTimelineActivity.onMessageRemoved(activity2,
                    DataUtils.getIdTail((String) args[1]));
    }
}
