/*
 * Background task that downloads the original-size picture for its key into the shared downloaded
 * image cache. The download task's execute is called directly from this one, and the bundle
 * argument is not read.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class MainLoadTask extends BackgroundTask {

    final MainActivity activity;
    private final String key;

    public MainLoadTask(MainActivity activity, String key) {
        super();
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void execute(Bundle bundle) {
        (new PictureDownloadTask(DownloadedImageCache.getInstance(), key, PictureSize.ORIGINAL, null)).execute(null);
    }
}
