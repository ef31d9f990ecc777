/*
 * Completes a timeline load. On success it reads the since time and the is_mainload flag. A main
 * load moves all queued items into the adapter, shows the list and starts the publish animation.
 * Every successful load then shows the hand guide and starts fetching messages newer than since,
 * while a failed load does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

final class GroupTimelineLoadHandler implements TaskCallback
{
    private final GroupTimelineActivity activity;
    
    GroupTimelineLoadHandler(GroupTimelineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, AppException ex, Bundle data)
    {
        if (code == 0)
        {
            long atTime = data.getLong("since");
            boolean mainLoad = data.getBoolean("is_mainload");
            if (mainLoad)
            {
                activity.adapter.messages
                        .addAll(activity.queuedItems);
                activity.adapter
                        .notifyDataSetChanged();
                // The placeholder and scroll indicator are set up only when items were queued: 3
                // queued items set up both, while 0 set up neither.
                if (activity.queuedItems.size() > 0)
                {
                    GroupTimelineActivity.showPlaceholder(activity);
                    activity.listView.setOnScrollListener(activity.scrollIndicator);
                }
                // Clearing after the copy stops the same items from being appended again by a
                // later main load.
                activity.queuedItems.clear();

                activity.listView.setVisibility(View.VISIBLE);
                activity.startPublishAnimation();
            }
            GroupTimelineActivity.showHandGuide(activity);
            TaskRunner
                    .run(new LoadNewerMessagesTask(activity, atTime),
                            new RefreshDoneCallback(activity));
        }
    }

}
