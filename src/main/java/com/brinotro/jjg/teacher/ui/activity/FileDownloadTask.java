/*
 * Background task that saves a chat file. It first runs a ForbiddenCheckRequest for the file key.
 * After that, it does the same copy and media store insert as CacheFileTask, but only when no file
 * exists yet at the external path.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.ForbiddenCheckRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.VideoUtil;

import java.io.IOException;

final class FileDownloadTask extends BackgroundTask {
    private final String fileKey;
    final ChatActivity activity;

    public FileDownloadTask(ChatActivity activity, String fileKey) {
        this.activity = activity;
        this.fileKey = fileKey;
    }

    @Override
    public final void execute(Bundle data) throws IOException {
        {
            // This check runs before any file work. It gets no input bundle, and its result is not
            // read here.
            ForbiddenCheckRequest request = new ForbiddenCheckRequest(fileKey);
            request.execute(null);
        }

        String externalFilePath = activity.messageManager.getExternalFilePath(fileKey);
        if (!FileUtil.exists(externalFilePath)) {
            String localFilePath = activity.messageManager.findExistingFile(fileKey);
            FileUtil.copy(externalFilePath, localFilePath);
            VideoUtil.insertIntoMediaStore(externalFilePath);
        }
    }
}
