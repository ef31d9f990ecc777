/*
 * Background task that puts a chat file at the path the message manager gives for the file key. If
 * a file is already there, it does nothing. Otherwise it copies between that path and the file
 * found for the key, then registers the external path with the media store.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.VideoUtil;

import java.io.IOException;

final class CacheFileTask extends BackgroundTask {
    private final String fileKey;
    final ChatActivity activity;

    public CacheFileTask(ChatActivity activity, String fileKey) {
        this.activity = activity;
        this.fileKey = fileKey;
    }

    @Override
    public final void execute(Bundle data) throws IOException {
        String externalFilePath = activity.messageManager.getExternalFilePath(fileKey);
        // The existence check skips both the copy and the media store insert when the file is
        // already saved.
        if (!FileUtil.exists(externalFilePath)) {
            String localFilePath = activity.messageManager.findExistingFile(fileKey);
            FileUtil.copy(externalFilePath, localFilePath);
            VideoUtil.insertIntoMediaStore(externalFilePath);
        }
    }
}
