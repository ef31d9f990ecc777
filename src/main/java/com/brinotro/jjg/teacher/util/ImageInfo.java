package com.brinotro.jjg.teacher.util;

/**
 * An image file and its size in pixels.
 */
public final class ImageInfo {
    public String path;
    /**
     * Values are stored as given; nothing checks the path or sizes.
     */
    public int width;
    public int height;

    public ImageInfo(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
