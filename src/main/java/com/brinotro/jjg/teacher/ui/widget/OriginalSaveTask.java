/*
 * Background step for saving an original picture that is not cached yet. It downloads the ORIGINAL
 * size into DownloadedImageCache and reports progress to the activity. It then copies the cached
 * file to the external path and adds it to the gallery when the file is absent there. cancel
 * releases the download while it is still running. DeleteConfirmListener runs it with result mode
 * 1.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.ActivityProgressCallback;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.FileUtil;

import java.io.IOException;

final class OriginalSaveTask extends BackgroundTask {
    final PictureLongClickListener owner;

    OriginalSaveTask(PictureLongClickListener owner, byte marker) {
        this(owner);
    }

    private OriginalSaveTask(PictureLongClickListener owner) {
        this.owner = owner;
    }

    private PictureDownloadTask task;

    @Override
    public final void run(Bundle param) throws IOException {
        task = new PictureDownloadTask(DownloadedImageCache.getInstance(), owner.path, PictureSize.ORIGINAL, new ActivityProgressCallback(
                owner.activity));
        task.execute(null);
        // If the cache still has no original after the download, nothing is copied.
        String savedPath = DownloadedImageCache.getInstance().getExistingPath(owner.path, PictureSize.ORIGINAL);
        if (savedPath != null) {
            String path;
            // The external path is picked as in DeleteConfirmListener: the originalPath name when
            // given, otherwise one derived from path.
            if (owner.originalPath != null) {
                DownloadedImageCache.getInstance();
                path = DownloadedImageCache.getExternalImagePath(owner.originalPath);
            } else
                path = DownloadedImageCache.getInstance().getExternalFilePath(owner.path);
            if (!FileUtil.exists(path)) {
                FileUtil.copyFile(path, savedPath);
                BitmapUtils.addToGallery(path);
            }
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        // The download is released only while it is unfinished, and the reference is dropped
        // afterwards.
        if (task != null && !task.isDone()) {
            task.release();
            task = null;
        }
    }
}
