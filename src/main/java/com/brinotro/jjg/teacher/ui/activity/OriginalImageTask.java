/*
 * Background task that downloads the original-size picture for a file key into the downloaded
 * image cache. Progress is reported to the chat screen through ActivityProgressCallback. The task
 * then looks up the cached original and the external path. If no file exists at the external path,
 * it copies between the two and adds the external path to the gallery.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.ActivityProgressCallback;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.FileUtil;

import java.io.IOException;

final class OriginalImageTask extends BackgroundTask {
    private final String fileKey;
    final ChatActivity activity;

    public OriginalImageTask(ChatActivity activity, String fileKey) {
        this.activity = activity;
        this.fileKey = fileKey;
    }

    @Override
    public final void execute(Bundle data) throws IOException {
        DownloadedImageCache cache = DownloadedImageCache.getInstance();
        PictureDownloadTask task = new PictureDownloadTask(cache, fileKey, PictureSize.ORIGINAL, new ActivityProgressCallback(activity));
        // The download must finish before the cached path is looked up, so the lookup finds the
        // new file.
        task.execute(null);
        cache = DownloadedImageCache.getInstance();
        String originalPath = cache.getExistingPath(fileKey, PictureSize.ORIGINAL);
        cache = DownloadedImageCache.getInstance();
        String externalPath = cache.getExternalFilePath(fileKey);
        // If the picture is already at the external path, both the copy and the gallery insert are
        // skipped.
        if (!FileUtil.exists(externalPath)) {
            FileUtil.copy(externalPath, originalPath);
            BitmapUtils.addToGallery(externalPath);
        }
    }
}
