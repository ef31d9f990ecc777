/*
 * Loads the crop source bitmap into the activity in the background, reading from imagePath if set
 * and otherwise from imageUri.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class CropLoadTask extends BackgroundTask {
  
  final CropImageActivity activity;
  
  CropLoadTask(CropImageActivity activity) {
      this.activity = activity;
  }
  
  @Override
  public final void execute(Bundle args) {
      // A file path takes precedence; the URI is only used when imagePath is null.
      if (activity.imagePath != null) {
          activity.sourceBitmap = CropImageActivity.decodeBitmapFromPath(activity, activity.imagePath, activity.imageSize);
      } else if (activity.imageUri != null) {
          activity.sourceBitmap = CropImageActivity.decodeBitmapFromUri(activity, activity.imageUri);
      }
      
      // If neither source was set, sourceBitmap keeps its earlier value. So this throws 100000
      // only when that value is also null, or when decoding returned null.
      if (activity.sourceBitmap == null) {
          throw new AppException(100000);
      }
  } 
}
