package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;

/**
 * Cancels the record timer, stops the MediaRecorder and notifies the activity.
 */
final class PublishCancelCallback extends BackgroundTask {

    final HomeworkPublishActivity activity;

    PublishCancelCallback(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    /**
     * The timer is cancelled first so no more second ticks arrive once the recorder stops.
     */
    @Override
    public final void run(Bundle data) {
        activity.recordTimer.cancel();
        try {
            activity.recorder.stop();
        } catch (RuntimeException e) {
            // No valid data was recorded yet; the recording is discarded anyway.
        }
        activity.releaseRecorder();
    }
}
