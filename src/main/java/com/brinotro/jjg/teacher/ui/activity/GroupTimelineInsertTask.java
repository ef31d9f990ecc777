/*
 * Runnable that inserts one stored message into the timeline list at a given position and, if the
 * list is visible, scrolls it to the top.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.entity.MessageStoreItem;

final class GroupTimelineInsertTask implements Runnable
{

    private final GroupTimelineActivity activity;
    private final int index;
    private final MessageStoreItem storeItem;

    GroupTimelineInsertTask(GroupTimelineActivity activity, int index,
            MessageStoreItem storeItem)
    {
        this.activity = activity;
        this.index = index;
        this.storeItem = storeItem;
    }

    @Override
    public final void run()
    {
        // The insert and the notify both happen under listLock, so other code holding that lock
        // never sees the list changed before the adapter is told; index must lie between 0 and the
        // current list size.
        synchronized (activity.listLock)
        {
            activity.adapter.messages
                    .add(index, storeItem);
            activity.adapter
                    .notifyDataSetChanged();
        }
        if (activity.listView.getVisibility() == View.VISIBLE)
            activity.listView.setSelection(0);
    }
}
