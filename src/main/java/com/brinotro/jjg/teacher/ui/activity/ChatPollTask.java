/*
 * Counts recording time: each tick while mediaRecorder exists adds one to recordSeconds, refreshes
 * the shown time and reposts recordTicker a second later.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ChatPollTask implements Runnable {

    final ChatActivity activity;

    ChatPollTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mediaRecorder != null) {
            activity.recordSeconds++;
            activity.updateRecordTime();
            activity.uiHandler.postDelayed(activity.recordTicker, 1000L);
        }
    }
}
