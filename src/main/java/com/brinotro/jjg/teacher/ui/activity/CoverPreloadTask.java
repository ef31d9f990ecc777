/*
 * Preloads thumbnail covers into the system image cache in the background, around a list position.
 * The window runs from one page before that position to one page plus the visible rows after it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.media.SysImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class CoverPreloadTask extends BackgroundTask {

    public CoverPreloadTask(SystemCoversActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onRun(Bundle data) {
        // With position 20, pageSize 10 and 5 visible children, indexes 10 to 34 are tried; the
        // check below skips any index outside the adapter.
        for (int i = this.position - this.activity.pageSize; i < this.position + this.activity.pageSize + this.activity.coverList.getChildCount(); i++) {
            if (i < this.activity.coverList.getListAdapter().getCount() && i >= 0) {
                ImageLoader.preloadImage(SysImageCache.getInstance(), ((String) this.activity.coverList.getListAdapter().getItem(i)), PictureSize.THUMBNAIL);
            }
        }
    }

    final SystemCoversActivity activity;
    private int position;
}
