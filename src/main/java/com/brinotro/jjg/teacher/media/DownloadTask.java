/*
 * Queued download of one url at one size into a cache; inProgress is read and written under the
 * downloadQueue lock.
 */
package com.brinotro.jjg.teacher.media;

import com.brinotro.jjg.teacher.request.PictureSize;

final class DownloadTask {
    public boolean inProgress;
    public String key;
    public PictureSize size;
    public ImageCache cache;

    /**
     * Concatenates the key with the size's string form; a null size throws.
     */
    public static String buildKey(String key, PictureSize size) {
        return key + size.toString();
    }
}
