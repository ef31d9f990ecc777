package com.brinotro.jjg.teacher.media;

import android.app.Activity;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.request.PictureSize;

/**
 * A request to load an image into an ImageView. The cache property is
 * optional, can be null.
 */

public final class ImageRequest {

    /**
     * Only code in this package can create a request, because the constructor is protected and the
     * class is final.
     */
    protected ImageRequest() {}

    /** The image view. */
    public ImageView imageView;

    /**
     * The callback can be null. It's invoked after image loaded and finished
     * processing successfully.
     */
    public ImageLoadListener callback;

    /**
     * The unique url of the image to be loaded.
     */
    public String url;

    /** The type of image. */
    public PictureSize type;

    /**
     * The image cache. Optional, can be null.
     */
    public ImageCache cache;

    /** The cancelled. */
    public boolean cancelled;

    /**
     * The activity can be null, when this request is cancelled, the requests
     * which have same activity should also be cancelled.
     */

    public Activity activity;

    /**
     * ImageCache timestamp.
     */

    public Long timestamp;
}
