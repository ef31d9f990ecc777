/*
 * Holds the four float edges of a crop area for a CropImageActivity; all edges start at 0 unless
 * copied.
 */
package com.brinotro.jjg.teacher.ui.activity;

// rectangle of cropped area
public final class CropRect {
    
    final CropImageActivity activity;
    
    public float cropLeft, cropTop, cropRight, cropBottom;
    
    public CropRect(CropImageActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Copy constructor: the four edges are copied by value, so later changes to either rectangle
     * do not affect the other.
     */
    public CropRect(CropImageActivity activity, CropRect other) {
        this.activity = activity;
        this.cropLeft = other.cropLeft;
        this.cropTop = other.cropTop;
        this.cropRight = other.cropRight;
        this.cropBottom = other.cropBottom;
    }
}
