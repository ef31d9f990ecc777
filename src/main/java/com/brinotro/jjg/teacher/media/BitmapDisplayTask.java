/*
 * Runs on the UI thread via runOnUiThread. Staleness is checked again here because the view may
 * have been rebound between loading and running.
 */
package com.brinotro.jjg.teacher.media;

import android.graphics.Bitmap;

final class BitmapDisplayTask implements Runnable {
    final ImageRequest request;
    final Bitmap bitmap;

    BitmapDisplayTask(ImageRequest request, Bitmap bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (!ImageLoader.isStaleRequest(request)) {
            this.request.imageView.setImageBitmap(this.bitmap);
            // The alpha is always set, so a reused view does not keep the dimmed value of an
            // earlier gray image.
            if (ImageCache.isGrayVariant(this.request.url)) {
                this.request.imageView.setAlpha(80);
            } else {
                this.request.imageView.setAlpha(255);
            }
        }
    }
}
