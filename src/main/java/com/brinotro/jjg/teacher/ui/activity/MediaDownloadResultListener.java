/*
 * Reacts to the end of a media download for the streaming player, and always dismisses the
 * progress dialog first. On result 0 it marks the media as local data. It then either plays the
 * media at once or runs the video file task, depending on the autoPlay flag given at construction.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class MediaDownloadResultListener implements TaskCallback {
    /**
     * Decides whether success plays straight away, and whether code 50000 may resume paused
     * playback.
     */
    final boolean autoPlay;

    final StreamingMediaPlayActivity activity;

    MediaDownloadResultListener(StreamingMediaPlayActivity streamingMediaPlayActivity,
            boolean autoPlay) {
        this.activity = streamingMediaPlayActivity;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void onResult(int result, AppException exception, Bundle data) {
        activity.dismissDialog();
        if (result == 0) {
            activity.mediaType = DataSource.LOCAL_DATA;
            if (autoPlay) {
                activity.playVideo();
            } else {
                StreamingMediaPlayActivity.runVideoFileTask(activity);
            }
        } else if (result == 20008) {
            // Code 20008 shows the exception's own message, so exception must be non-null for this
            // code.
            Toast.makeText(activity, exception.getErrorMessage(), Toast.LENGTH_LONG).show();
        } else {
            // For code 50000 no error is shown; paused playback resumes only when this was not an
            // auto-play download.
            if (result == 50000) {
                if (!autoPlay && activity.resumeOnDismiss) {
                    StreamingMediaPlayActivity.resumePlayback(activity);
                    // The flag is cleared after resuming, so a later dismissal does not resume
                    // playback a second time.
                    StreamingMediaPlayActivity.clearResumeOnDismiss(activity);
                }
            } else {
                // Any other code goes to the activity's shared request handling, together with the
                // voice_play_error string resource.
                activity.dispatchRequest(result, exception, R.string.voice_play_error);
            }
        }
    }
}
