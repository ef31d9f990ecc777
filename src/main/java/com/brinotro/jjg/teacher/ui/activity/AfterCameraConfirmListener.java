/*
 * Hands what AfterCameraActivity captured back to its caller: on confirm it packs a path and a
 * type code into a result Intent and closes the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * AfterCameraActivity: returns the captured image or video path as the result.
 */
final class AfterCameraConfirmListener implements View.OnClickListener {
    final AfterCameraActivity activity;

    AfterCameraConfirmListener(AfterCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent data = new Intent();
        // Type 1 sends imagePath; any other type counts as video, is reported as type 2, and stops
        // playback before finishing.
        if (activity.type == 1) {
            data.putExtra("com.brinotro.jjg.teacher.String", activity.imagePath);
            data.putExtra("com.brinotro.jjg.teacher.Type", 1);
        } else {
            data.putExtra("com.brinotro.jjg.teacher.String", activity.videoPath);
            data.putExtra("com.brinotro.jjg.teacher.Type", 2);
            activity.videoView.stopPlayback();
        }
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, data);
        activity.finish();
    }
}
