/*
 * Rotates the crop image by a quarter turn around the crop area's centre, depending on which
 * button was pressed. It updates the turn counters and orientation flag and applies the new matrix
 * to the view.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.R;

// rotate clock-wise or counter clock-wise
final class RotateClickListener implements View.OnClickListener {
    
    final CropImageActivity activity;

    RotateClickListener(CropImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        // Only btn_rotate_cw turns clockwise; any other view is treated as counter-clockwise.
        if (view.getId() == R.id.btn_rotate_cw) {
            activity.fitMatrix.postRotate(90, activity.cropSize / 2, activity.cropAreaHeight / 2);
            activity.pageIndex++;
            activity.rotation += 90;
        } else {
            // 270 degrees equals one counter-clockwise quarter turn. pageIndex drops by 1 while
            // rotation still grows by 270, so rotation is never wrapped to 0..359.
            activity.fitMatrix.postRotate(270, activity.cropSize / 2, activity.cropAreaHeight / 2);
            activity.pageIndex--;
            activity.rotation += 270;
        }
        // An even net turn count keeps the base orientation and an odd one flips it. For example,
        // with landscape 0, one clockwise turn makes pageIndex 1 and imageOrientation 1.
        if (Math.abs(activity.pageIndex) % 2 == 0) {
            if (activity.landscape != 1) {
                activity.imageOrientation = 0;
            } else {
                activity.imageOrientation = 1;
            }
        } else {
            if (activity.landscape == 1) {
                activity.imageOrientation = 0;
            } else {
                activity.imageOrientation = 1;
            }
        }
        // fitMatrix is copied into imageMatrix rather than shared, so later changes to imageMatrix
        // leave fitMatrix as the rotation base.
        activity.imageMatrix.set(activity.fitMatrix);
        activity.cropView.setImageMatrix(activity.imageMatrix);
    }
}
