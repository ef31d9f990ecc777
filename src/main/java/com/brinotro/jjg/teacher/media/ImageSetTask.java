/*
 * Sets a placeholder on the UI thread for scheduleLoad, with the same codes as showPlaceholder: -1
 * clears the image, -2 leaves it, and any other value is a drawable resource.
 */
package com.brinotro.jjg.teacher.media;

import android.widget.ImageView;

final class ImageSetTask implements Runnable {
    private ImageView target;
    private int resourceId;

    public ImageSetTask(ImageView target, int resourceId) {
        this.target = target;
        this.resourceId = resourceId;
    }

    @Override
    public final void run() {
        if (this.resourceId == -1) {
            this.target.setImageBitmap(null);
        } else if (this.resourceId == -2) {
        } else {
            this.target.setImageResource(this.resourceId);
        }
    }
}
