/*
 * Reacts to the outcome of loading the crop source image. It always dismisses the progress dialog.
 * On success it sets up the crop view with the decoded bitmap and the activity's matrix. On
 * failure it either reports the load failure or returns a null result.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

// load crop source image
final class CropLoadCallback implements TaskCallback {
    
    final CropImageActivity activity;
    
    CropLoadCallback(CropImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(int resultCode, AppException exception, Bundle args) {
        activity.dismissDialog();
        switch(resultCode) {
            case 0:
                // ImageView only applies setImageMatrix when the scale type is MATRIX, so the
                // scale type is set before the matrix and the bitmap.
                CropImageActivity.prepareCropView(activity);
                activity.cropView.setScaleType(ImageView.ScaleType.MATRIX);
                activity.cropView.setImageMatrix(activity.imageMatrix);
                activity.cropView.setImageBitmap(activity.sourceBitmap);
                // The activity itself handles touches on the crop view, so drag and zoom gestures
                // reach its onTouch.
                activity.cropView.setOnTouchListener(activity);
                break;
                
            // 100000 is the code CropLoadTask throws when no bitmap could be decoded.
            case 100000:
                CropImageActivity.handleLoadFailure(activity, activity.sourceBitmap);
                break;
                
            case 50000:
                activity.returnResult((String) null);
                break;
        }
    }
}
