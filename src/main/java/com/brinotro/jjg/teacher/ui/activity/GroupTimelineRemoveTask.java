/*
 * Runnable that removes the timeline message matching a combined id from the adapter and refreshes
 * the list, doing the lookup and removal while holding the message list's own monitor.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.util.DataUtils;

import java.util.ArrayList;

final class GroupTimelineRemoveTask implements Runnable
{
    private final GroupTimelineActivity activity;
    private final String messageId;

    GroupTimelineRemoveTask(GroupTimelineActivity activity, String messageId)
    {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public final void run()
    {
        synchronized (activity.adapter.messages)
        {
            ArrayList arraylist = (ArrayList) activity.adapter.messages;
            int i = DataUtils.indexOfCombinId(messageId,
                    arraylist);
            // An index of -1 means no match, so the list and adapter are left untouched.
            if (i != -1)
            {
                arraylist.remove(i);
                activity.adapter
                        .notifyDataSetChanged();
            }
        }
    }
}
