/*
 * Task callback that dismisses the camera activity's dialog, reaching the activity through the
 * picture callback, then calls deliverPicture on request code 0 or retryWithSmallerPicture on any
 * other code.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class CameraStopCallback implements TaskCallback {

    final CameraPictureCallback parent;

    CameraStopCallback(CameraPictureCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onComplete(int requestCode, AppException e, Bundle result) {
        parent.activity.dismissDialog();
        // Only request code 0 counts as success here; any other code takes the retry path,
        // whatever the exception.
        if (requestCode == 0) {
            CameraActivity.deliverPicture(parent.activity);
        } else {
            CameraActivity.retryWithSmallerPicture(parent.activity);
        }

    }
}
