/*
 * Crop button handler. It starts CropInitTask, shows the image_processing dialog and registers the
 * task with the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.R;

final class CropStartClickListener implements View.OnClickListener {
    
    final CropImageActivity activity;
    
    CropStartClickListener(CropImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // The task's result goes to saveCallback. The handle is stored in loadTask so the next two
        // calls, and later cancellation, use the same task.
        activity.loadTask = TaskRunner.start(new CropInitTask(activity), activity.saveCallback);
        activity.runTaskWithDialog(R.string.image_processing, activity.loadTask);
        activity.addThread(activity.loadTask);
    }
}
