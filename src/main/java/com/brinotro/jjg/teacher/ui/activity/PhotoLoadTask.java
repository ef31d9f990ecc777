/*
 * Downloads the viewer's current photo into the shared image cache, then reads it back as a bitmap
 * at the activity's image size. checkCancelled runs between the download and the read. A missing
 * bitmap throws AppException 120001. When the viewer has a photo list, the bitmap is also kept in
 * bitmapCache under its url through a SoftReference, which the garbage collector may clear under
 * memory pressure.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.task.BackgroundTask;

import java.lang.ref.SoftReference;

final class PhotoLoadTask
        extends BackgroundTask {

    final PhotoViewActivity activity;

    PhotoLoadTask(PhotoViewActivity context) {
        this.activity = context;

    }

    @Override
    public final void execute(Bundle args) {
        new PictureDownloadTask(DownloadedImageCache.getInstance(),
                activity.currentUrl, activity.imageSize, null)
                .execute(null);
        checkCancelled();
        activity.bitmap = ImageLoader
                .getCachedBitmap(PhotoViewActivity.imageUrlResolver,
                        activity.currentUrl, activity.imageSize);
        if (activity.bitmap == null)
            throw new AppException(120001);
        if (activity.hasPhotoList) {
            activity.bitmapCache.put(
                    this.activity.currentUrl, new SoftReference<Bitmap>(
                            activity.bitmap));
        }
    }

}
