/*
 * Common base so ImageLoader can hold either of its loader thread types in one field.
 */
package com.brinotro.jjg.teacher.media;

class BaseImageThread extends FlaggedThread {
    //--------------------------------------------------------------------------
    // Init
    //--------------------------------------------------------------------------

    protected BaseImageThread() {
        super();
    }
}
