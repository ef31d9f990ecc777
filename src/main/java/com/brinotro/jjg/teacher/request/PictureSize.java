/*
 * Sizes a picture can be requested at; each maps to its own request path.
 */
package com.brinotro.jjg.teacher.request;

public enum PictureSize {
    THUMBNAIL,
    MEDIUM,
    ORIGINAL
}
