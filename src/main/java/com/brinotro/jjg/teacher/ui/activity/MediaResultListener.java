/*
 * Reports the outcome of saving media and then restores playback. Result 0 shows a success toast
 * that names the app directory from StoragePaths. Any other result except 50000 shows the
 * save_voice message, and 50000 shows nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.StoragePaths;

final class MediaResultListener implements TaskCallback {
    final StreamingMediaPlayActivity activity;
    
    MediaResultListener(StreamingMediaPlayActivity streamingMediaPlayActivity) {
        this.activity = streamingMediaPlayActivity;
    }

    @Override
    public final void onResult(int result, AppException exception, Bundle data) {
        activity.dismissDialog();
        if (result == 0) {
            String dir = StoragePaths.getJJGAppDirectory();
            Toast.makeText(activity,
                    activity.getString(R.string.save_voice_success,
                            dir), Toast.LENGTH_LONG).show();
        } else if (result != 50000) {
            Toast.makeText(activity, activity.getString(R.string.save_voice), Toast.LENGTH_LONG).show();
        }
        // This runs for every result, failures included, so a marked pause always resumes once the
        // save ends.
        if (activity.resumeOnDismiss) {
            StreamingMediaPlayActivity.resumePlayback(activity);
            StreamingMediaPlayActivity.clearResumeOnDismiss(activity);
        }
    }
}
