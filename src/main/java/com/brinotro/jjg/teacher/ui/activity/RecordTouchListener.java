/*
 * Press-to-talk handler for the record button, active only while playState is 1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class RecordTouchListener implements View.OnTouchListener {
    final JmessageDetailsActivity activity;

    RecordTouchListener(JmessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false in any other state lets the touch reach other handlers.
        if (this.activity.playState != 1) {
            return false;
        }
        switch (motionEvent.getAction()) {
            // On press, playback stops before the recorder is reset and started, and then the hint
            // is shown. Release or cancel stops recording.
            case 0:
                this.activity.stopPlayback();
                JmessageDetailsActivity.resetRecorder(this.activity);
                JmessageDetailsActivity.startRecording(this.activity);
                JmessageDetailsActivity.showRecordingHint(this.activity);
                break;
            case MotionEvent.ACTION_UP /*1*/:
            case MotionEvent.ACTION_CANCEL /*3*/:
                this.activity.stopRecording();
                break;
        }
        // Consuming the press is what keeps the release and cancel events coming to this listener.
        return true;
    }
}
