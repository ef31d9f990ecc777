/*
 * Plain width and height holder; both are 0 until set.
 */
package com.brinotro.jjg.teacher.util;

public final class VideoSize {
    public int width = 0;
    public int height = 0;
}
