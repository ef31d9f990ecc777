/*
 * Press-to-record handler that works only in voice mode (inputState 1): pressing down stops
 * playback and starts recording, and lifting or cancelling the touch stops recording.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Voice record touch listener for press-to-record.
 * Handles ACTION_DOWN (start recording) and ACTION_UP (stop recording).
 */
final class VoiceRecordTouchListener implements View.OnTouchListener {
    final HomeworkPublishActivity activity;

    VoiceRecordTouchListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In voice mode every touch is consumed, moves included; in other modes returning false
        // lets the touch pass on.
        if (activity.inputState == 1) {
            if (event.getAction() == 0) {
                activity.stopPlayback();
                activity.startRecording();
            } else if (event.getAction() == 1 || event.getAction() == 3) {
                activity.stopRecording();
            }
            return true;
        }
        return false;
    }
}
