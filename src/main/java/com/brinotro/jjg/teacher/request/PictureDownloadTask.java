/*
 * Downloads one size of a picture into the path the ImageCache chooses for that URL and size,
 * reporting progress through an optional callback. The request path is the URL with its gray
 * suffix stripped plus a size marker. Saved thumbnails are cropped to a square.
 */
package com.brinotro.jjg.teacher.request;

import java.util.Map;

import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageCache;

public final class PictureDownloadTask extends FileDownloadRequest {

    private PictureSize size;
    private String url2;

    public PictureDownloadTask(final ImageCache pictureCache, final String url, final PictureSize size) {
        this(pictureCache, url, size, null);
    }

    public PictureDownloadTask(final ImageCache pictureCache, final String url2, final PictureSize size, ActivityProgressCallback progressCallback) {
        // The cache path is derived from the URL as given, before getPath strips the gray suffix
        // for the request.
        super(url2, pictureCache.getCachePath(url2, size), progressCallback);
        this.size = size;
        this.url2 = url2;
    }

    @Override
    protected final String getPath() {
        // The stripped URL is written back to url2. For example, MEDIUM produces the stripped URL
        // plus "/m".
        String path = ImageCache.stripGraySuffix(url2);
        url2 = path;
        switch (size) {
        case ORIGINAL:
            break;
        case MEDIUM:
            path += "/m";
            break;
        case THUMBNAIL:
            path += "/t";
            break;
        }
        return path;
    }

    @Override
    protected final void addBodyParams(Map map) {
    }

    @Override
    protected final void onSaved(String absolutePath) {
        if (size == PictureSize.THUMBNAIL) {
            DownloadedImageCache.getInstance();
            DownloadedImageCache.cropToSquare(absolutePath);
        }
    }

}
