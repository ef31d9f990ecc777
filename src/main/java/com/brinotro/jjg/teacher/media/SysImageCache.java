/*
 * Single shared image cache whose files go under an Images/Sys folder. Each file is spread into a
 * subfolder named by its file name's start.
 */
package com.brinotro.jjg.teacher.media;

import java.io.File;

public final class SysImageCache extends ImageCache {

    private static SysImageCache sharedInstance = new SysImageCache();

    public static SysImageCache getInstance() {
        return sharedInstance;
    }

    protected final String getPrefixDirectory(String fileName) {
        // The first two characters of the hashed file name pick the subfolder.
        return getCacheDir() + fileName.substring(0, 2);
    }

    protected final String getSubDirectory() {
        StringBuilder sb = new StringBuilder();
        sb.append(File.separator).append("Images").append(File.separator).append("Sys");
        return sb.toString();
    }
}
