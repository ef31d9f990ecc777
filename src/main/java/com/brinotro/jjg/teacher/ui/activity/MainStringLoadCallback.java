/*
 * Completion callback for an original-size picture download. On success, it shows the cached file
 * in the activity's pager. It falls back to the default image when the cache path is null, the
 * file is absent, loadImage returns false or the task reports a nonzero code.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.util.FileUtil;

final class MainStringLoadCallback implements TaskCallback {

    final MainActivity activity;
    private final String key;

    public MainStringLoadCallback(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onResult(int i, AppException error, Bundle bundle) {
        // If the pager is null, the result is dropped and nothing is shown.
        if(activity.pager != null)
            if(i == 0)
            {
                String s = DownloadedImageCache.getInstance().getCachePath(key, PictureSize.ORIGINAL);
                if(s == null || !FileUtil.exists(s))
                {
                    activity.pager.loadDefaultImage();
                } else
                {
                    boolean flag2 = activity.pager.loadImage(s);
                    if(!flag2)
                        activity.pager.loadDefaultImage();
                }
            } else
            {
                activity.pager.loadDefaultImage();
            }
    }
}
