/*
 * Close handler for the after-camera screen: it deletes the captured file that matches the
 * activity's type, then finishes the activity, so a discarded capture leaves no file behind.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.util.FileUtil;

final class AfterCameraCloseListener implements View.OnClickListener
{
    
    AfterCameraCloseListener( final AfterCameraActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick( final View v)
    {
        if (this.activity.type == 1)
        {
            FileUtil.delete(this.activity.imagePath);
        } else if (this.activity.type == 2) {
            FileUtil.delete(this.activity.videoPath);
            // Type 2 also stops the video; any type other than 1 or 2 deletes nothing before
            // finish.
            this.activity.videoView.stopPlayback();
        }
        this.activity.finish();
    }

    final AfterCameraActivity activity;
} //~ class AfterCameraCloseListener
