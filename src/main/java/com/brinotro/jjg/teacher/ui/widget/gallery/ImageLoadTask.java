/*
 * Background task that fills the gallery bitmap cache for a view's URL. If the cache already holds
 * that URL it does nothing. Otherwise it reads the medium-size image from the downloaded-image
 * cache. When the image is absent there, it downloads it into that cache, waits, and reads it
 * again. A bitmap found either way is put into the gallery cache, where GalleryImageCallback reads
 * it.
 */
package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.request.PictureSize;

/**
 * 加载图片
 *
 */
final class ImageLoadTask extends BackgroundTask {
	final UrlTouchImageView view;
	
	ImageLoadTask(final UrlTouchImageView view) {
		this.view = view;
	}
	
	@Override
	public final void execute(Bundle bundle) {
		if (GalleryBitmapCache.getInstance().get(view.url) == null) {
			try {
				Bitmap bitmap = ImageLoader.getCachedBitmap(DownloadedImageCache.getInstance(), view.url, PictureSize.MEDIUM);
				if (bitmap == null) {
					new PictureDownloadTask(
							 DownloadedImageCache.getInstance(),
							 view.url,
							 PictureSize.MEDIUM,
							 null).execute(bundle);
					waitForDownload();
					// This second lookup relies on the download having finished writing into
					// DownloadedImageCache during the wait above.
					bitmap = ImageLoader.getCachedBitmap(DownloadedImageCache.getInstance(), view.url, PictureSize.MEDIUM);
				}
				// A null bitmap after both lookups leaves the gallery cache without this URL.
				if (bitmap != null)
					GalleryBitmapCache.getInstance().put(view.url, bitmap);
			} catch (AppException ae) {
				ae.getCode();
			}
		}
		
	}
	
}
