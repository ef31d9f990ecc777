package com.brinotro.jjg.teacher.ui.activity;

import java.util.TimerTask;

/**
 * Voice recording timer task; posts the elapsed-time updater to the UI thread.
 */
final class VoiceTimerTask extends TimerTask {

    final HomeworkPublishActivity activity;

    Runnable updater = new VoiceTimerUpdater(this);

    VoiceTimerTask(HomeworkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the timer thread, so the view update is handed to the UI thread.
        activity.runOnUiThread(this.updater);
    }
}
