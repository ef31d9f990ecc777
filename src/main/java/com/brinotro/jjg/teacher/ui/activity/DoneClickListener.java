/*
 * Finishes the after-camera screen with RESULT_OK and a boolean extra set to true under the flag
 * key.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.util.FileUtil;

final class DoneClickListener implements View.OnClickListener {

    final AfterCameraActivity activity;

    DoneClickListener(AfterCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // For type 2, the file at videoPath is deleted and videoView playback is stopped before
        // the result is set.
        if (activity.type == 2) {
            FileUtil.deleteFile(activity.videoPath);
            activity.videoView.stopPlayback();
        }

        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.flag", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
