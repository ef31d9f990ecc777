/*
 * Turns raw device orientation readings into the nearest multiple of 90 degrees and stores that on
 * the camera activity. The controls are rotated only when this snapped value differs from the last
 * one applied.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.OrientationEventListener;

/** 拍摄界面的设备方向监听器 */
final class CameraOrientationListener extends OrientationEventListener {
    final CameraActivity activity;
    
    /**
     * 初始化方向调整监听器.
     * 
     * @param anActivity 拍摄界面
     * @param context 程序上下文环境
     */
    public CameraOrientationListener(final CameraActivity anActivity,
                                     final Context context) {
        super(context);
        activity = anActivity;
    }

    @Override
    public final void onOrientationChanged(final int orientation) {
        // 取最接近的 90 度倍数
        activity.orientationOffset = ((orientation + 45) / 90 * 90) % 360;
        // Example: readings 100 and 130 both snap to 90, so only the first calls rotateControls. A
        // reading of 350 becomes 395 / 90 * 90 = 360, and % 360 folds it to 0.
        if (activity.orientationOffset != activity.lastRotation) {
            activity.lastRotation = activity.orientationOffset;
            CameraActivity.rotateControls(activity, activity.lastRotation);
        }
    }
}
