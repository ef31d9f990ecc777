/*
 * Handles the end of the video download. Success prepares playback, while any failure deletes the
 * local file stored for videoKey. Codes 50000 and 40000 then close the screen; other failures are
 * reported through dispatchRequest and the screen stays open.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.io.File;

final class VideoPlayCallback implements TaskCallback {

    VideoPlayCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int requestCode, AppException exception, Bundle data) {
        this.activity.dismissDialog();
        if (requestCode == 0) {
            this.activity.prepareVideo();
        } else if (requestCode == 50000 || requestCode == 40000) {
            // The file is removed so that VideoPlayClickListener, which plays when
            // findExistingFile returns a path, downloads again instead.
            String filePath = this.activity.fileStore.findExistingFile(this.activity.videoKey);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            this.activity.finish();
        } else {
            String filePath = this.activity.fileStore.findExistingFile(this.activity.videoKey);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            this.activity.dispatchRequest(requestCode, exception, -1);
        }
    }

    final VideoPlayActivity activity;
}
