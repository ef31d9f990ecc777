/*
 * Background task that calls CropImageActivity.performCrop; CropStartClickListener starts it with
 * the activity's saveCallback receiving the result.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;

final class CropInitTask extends BackgroundTask {
  
  final CropImageActivity activity;
  
  CropInitTask(CropImageActivity activity) {
      this.activity = activity;
  }
  
  @Override
  public final void execute(Bundle args) {
      CropImageActivity.performCrop(activity);
  } 
}
