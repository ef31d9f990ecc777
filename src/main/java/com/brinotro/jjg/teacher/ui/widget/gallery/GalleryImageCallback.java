/*
 * Finishes an image load for a UrlTouchImageView. It hides the loading indicator, then on result
 * code 0 shows the bitmap from the gallery cache, or hides the image and asks the view to reload
 * while its retry count is below 2.
 */
package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class GalleryImageCallback implements TaskCallback {
	final UrlTouchImageView view;
	
	GalleryImageCallback(final UrlTouchImageView view) {
		this.view = view;
	}

	@Override
	public final void onTaskResult(final int resultCode, final AppException exception, final Bundle extras) {
		view.loadingView.setVisibility(View.GONE);
		// Any nonzero result code only hides the loading indicator and leaves the image view as it
		// was.
		if (resultCode == 0) {
			final Bitmap bitmap = GalleryBitmapCache.getInstance().get(view.url);
			if (bitmap != null && !bitmap.isRecycled()) {
				view.imageView.setVisibility(View.VISIBLE);
				view.imageView.setScaleType(ImageView.ScaleType.MATRIX);
				view.imageView.setImageBitmap(bitmap);
			} else {
				view.imageView.setVisibility(View.GONE);
				// Retry counts 0 and 1 trigger reload; at 2 or above the image stays hidden.
				if (view.retryCount < 2) {
					view.reload();
				}
			}
		}
	}
	
}
