/*
 * Handles the result of the crop-and-save task. It always dismisses the dialog. On success it
 * returns outputPath to the caller. On codes 40000 and 100000 it shows the image_process_failed
 * toast and leaves the screen open.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

// save cropped image
final class CropStatusCallback implements TaskCallback {
    
    final CropImageActivity activity;
    
    CropStatusCallback(CropImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(int resultCode, AppException exception, Bundle args) {
        activity.dismissDialog();
        switch(resultCode) {
            case 0:
                // outputPath is read here, after the task finished, so it must have been set by
                // the crop step.
                activity.returnResult(activity.outputPath);
                break;

            case 40000:
            case 100000:
                activity.toaster.showMessage(activity.getResources().getString(R.string.image_process_failed), Toast.LENGTH_LONG);
                break;
        }
    }
}
