/*
 * Ticks the recording countdown once a second. Each run decrements countdownSeconds, shows the new
 * value and reposts recordTimer one second later. At zero it finishes recording, and once
 * recording has stopped it cancels the timer.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.util.HandlerUtil;

final class CameraCountdownRunnable implements Runnable {

    private CameraCountdownRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    CameraCountdownRunnable(CameraActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        if (this.activity.recording) {
            // At zero the recording ends instead of the count going negative; with 3 seconds left,
            // the next three ticks show 2, 1 and 0, and the fourth finishes.
            if (this.activity.countdownSeconds <= 0) {
                CameraActivity.finishRecording(this.activity);
            } else {
                this.activity.countdownSeconds--;
                this.activity.countdownText.setText(String.valueOf(this.activity.countdownSeconds));
                HandlerUtil.postDelayedTask(1000L, this.activity.recordTimer);
            }
        } else {
            HandlerUtil.cancelTask(this.activity.recordTimer);
        }
    }

    final CameraActivity activity;
}
