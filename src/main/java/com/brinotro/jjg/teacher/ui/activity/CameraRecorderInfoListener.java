/*
 * Stops the camera activity's recording when the media recorder reports that its maximum duration
 * or maximum file size was reached; any other info code is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.media.MediaRecorder;

final class CameraRecorderInfoListener implements MediaRecorder.OnInfoListener {

    final CameraActivity activity;

    CameraRecorderInfoListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        // Both limit codes fall through to the same stop call.
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                activity.stopRecording();
                break;
            default:
                break;
        }
    }
}
