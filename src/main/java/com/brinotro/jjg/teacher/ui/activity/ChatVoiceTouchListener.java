/*
 * Drives press-and-hold voice recording when activity.playState is 1: pressing stops any playback
 * and starts a new recording, and lifting or cancelling stops it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatVoiceTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    ChatVoiceTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        boolean res = true;
        if (activity.playState == 1) {
            switch (paramMotionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.stopPlaying();
                    activity.resetVoiceItems();
                    activity.startRecording();
                    // releasePlayer frees the player of a previous recording's playback; the new
                    // recording is not touched.
                    activity.releasePlayer();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.stopRecording();
                    break;
            }
        } else {
            // In any other play state the touch is not consumed; with playState 1, every action,
            // moves included, returns true.
            res = false;
        }
        return res;
    }
}
