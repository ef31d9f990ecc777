/*
 * Type of ImageRequest.callback, which ImageLoader reads.
 */
package com.brinotro.jjg.teacher.media;

public interface ImageLoadListener {
}
