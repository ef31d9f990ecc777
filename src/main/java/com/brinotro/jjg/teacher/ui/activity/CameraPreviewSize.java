package com.brinotro.jjg.teacher.ui.activity;

/**
 * Plain holder for a camera preview width and height.
 */
final class CameraPreviewSize {

    CameraPreviewSize(CameraActivity outter) {
        this.activity = outter;
    }

    final CameraActivity activity;

    public int width;
    public int height;
}
