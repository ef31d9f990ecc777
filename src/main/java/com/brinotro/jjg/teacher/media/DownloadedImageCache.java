package com.brinotro.jjg.teacher.media;

import java.io.File;

/**
 * Cache for downloaded images, grouped in directories named after the first two characters of the key.
 */
public final class DownloadedImageCache extends ImageCache {
    private static DownloadedImageCache instance;

    static {
        instance = new DownloadedImageCache();
    }

    public static DownloadedImageCache getInstance() {
        return instance;
    }

    @Override
    protected final String getSubDirectory() {
        return File.separator + "Images" + File.separator + "Downloaded";
    }

    /**
     * Keys shorter than two characters throw StringIndexOutOfBoundsException.
     */
    @Override
    protected final String getPrefixDirectory(String key) {
        return getCacheDir() + key.substring(0, 2);
    }
}
