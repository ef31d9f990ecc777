package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.util.Logger;

/**
 * Polls for new messages every 15 seconds until the doodle refresh fails.
 */
final class RefreshCmsgRunnable implements Runnable {
    final ChatActivity activity;

    private RefreshCmsgRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker byte is unused; it only selects this constructor.
     */
    RefreshCmsgRunnable(ChatActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void run() {
        // isPaused is set when a refresh failed (ChatSyncCallback); polling then stops, since it
        // is not rescheduled. isRefreshing skips a tick while a load is still running.
        if (activity.isPaused) {
            Logger.debugMessage("RefreshCmsgRunnable failed to refresh doodle");
        }
        else {
            // load the cmsgs
            if (!activity.isRefreshing) {
                activity.loadMessages();
            }
            // Reschedules even when loading is blocked, so polling continues.
            activity.uiHandler.postDelayed(this, 15000L);
        }
    }
}
