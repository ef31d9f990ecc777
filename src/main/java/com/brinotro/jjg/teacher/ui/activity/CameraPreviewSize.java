package com.brinotro.jjg.teacher.ui.activity;

/**
 * Plain holder for the centre (rotation pivot) of a camera control icon.
 */
final class CameraPreviewSize {

    CameraPreviewSize(CameraActivity outter) {
        this.activity = outter;
    }

    CameraPreviewSize(CameraActivity outter, byte b) {
        this(outter);
    }

    final CameraActivity activity;

    public int centerX;
    public int centerY;
}
