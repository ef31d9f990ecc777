/*
 * Mutable holder for two integer offsets tied to a CropImageActivity; both start at 0.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class CropOffset {
    
    final CropImageActivity activity;
    
    int offsetX, offsetY;
    
    CropOffset(CropImageActivity activity) {
        this.activity = activity;
    }
}
