/*
 * A background task that copies media for the current URL, using two paths obtained from the
 * activity's videoCache.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;

final class SaveMediaTask extends BackgroundTask {
    final StreamingMediaPlayActivity activity;
    
    SaveMediaTask(StreamingMediaPlayActivity streamingMediaPlayActivity) {
        activity = streamingMediaPlayActivity;
    }

    @Override
    public final void execute(Bundle arg1) throws IOException {
        String cachedFile = activity.videoCache.getExternalFilePath(activity.videoUrl);
        // A null or empty external path fails with FileNotFoundException carrying that path, which
        // is itself null in the null case. In that case no copy is attempted.
        if (cachedFile == null || cachedFile.length() <= 0) {
            throw new FileNotFoundException(cachedFile);
        }

        FileUtil.copyFile(cachedFile, activity.videoCache.findExistingFile(activity.videoUrl));
    }
}
