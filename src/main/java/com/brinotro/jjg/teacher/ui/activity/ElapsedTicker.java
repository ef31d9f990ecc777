/*
 * Once-a-second tick for a voice recording. While the activity has a recorder, it bumps
 * recordSeconds, refreshes the shown time and posts activity.recordTimer again after 1000 ms.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ElapsedTicker implements Runnable {
    final JmessageDetailsActivity activity;

    ElapsedTicker(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null recorder ends the loop, because nothing is reposted.
        if (this.activity.recorder != null) {
            JmessageDetailsActivity jmessageDetailsActivity = this.activity;
            jmessageDetailsActivity.recordSeconds = jmessageDetailsActivity.recordSeconds + 1;
            jmessageDetailsActivity = this.activity;
            int i = this.activity.recordSeconds;
            jmessageDetailsActivity.refreshRecordTime();
            this.activity.handler.postDelayed(this.activity.recordTimer, 1000);
        }
    }
}
