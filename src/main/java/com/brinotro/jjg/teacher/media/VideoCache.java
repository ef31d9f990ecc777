/*
 * Single shared video cache that stores .mp4 files under a Video folder.
 */
package com.brinotro.jjg.teacher.media;

import java.io.File;

public final class VideoCache extends MediaCache {

    private static VideoCache sharedInstance = new VideoCache();

    public static VideoCache getInstance() {
        return sharedInstance;
    }

    /**
     * Because the constructor is private, sharedInstance is the only instance.
     */
    private VideoCache() {}

    protected final String getSubDirectory() {
        return File.separator + "Video";
    }

    protected final String getExtension() {
        return ".mp4";
    }

    protected final String getTempFileName() {
        return "video_temp_" + System.currentTimeMillis() + ".mp4";
    }

}
