/*
 * Passes each result code to the playback screen's showLoading, but only while that screen reports
 * itself running; codes that arrive otherwise are dropped.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.request.CodeCallback;

/**
 * 播放界面运行中时把回调值交给界面处理
 */
final class PlaybackProgressRelay implements CodeCallback {
    final StreamingMediaPlayActivity activity;

    private PlaybackProgressRelay(StreamingMediaPlayActivity activity) {
        this.activity = activity;
    }

    PlaybackProgressRelay(StreamingMediaPlayActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onResultCode(int code) {
        if (activity.isRunning()) {
            activity.showLoading(code);
        }
    }
}
