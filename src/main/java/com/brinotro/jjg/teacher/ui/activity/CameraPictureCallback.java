/*
 * Receives the bytes of a taken picture and saves them on a background task, while a progress
 * display tied to that task's handle is shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.hardware.Camera;

import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

final class CameraPictureCallback implements android.hardware.Camera.PictureCallback {

    final CameraActivity activity;


    CameraPictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte data[], Camera camera) {
        // Orientation is read when the picture arrives, from the activity's current camera facing
        // and pending rotation.
        int i = activity.cameraProvider.getDisplayOrientation(activity.cameraFacing, activity.pendingRotation);
        TaskHandle taskhandle = TaskRunner.start(new ImageSaver(activity, data, i), new CameraStopCallback(this));
        activity.showProgress(0x7f09003c, taskhandle, false);
    }
}
