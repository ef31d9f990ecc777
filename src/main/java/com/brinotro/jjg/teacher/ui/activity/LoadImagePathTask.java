/*
 * Decodes the preview bitmap for an image already on disk on a background thread and stores it in
 * the activity's previewBitmap.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class LoadImagePathTask extends BackgroundTask
{
  final FilterImageActivity activity;
  String path;

  public LoadImagePathTask(FilterImageActivity activity, String path)
  {
    super();
    this.activity = activity;
    this.path = path;
  }

  @Override
  public final void doInBackground(Bundle bundle)
  {
    this.activity.previewBitmap = FilterImageActivity.decodeScaledBitmap(this.activity, this.path, null, 0, false);
    // A failed decode is reported as code 100000.
    if (this.activity.previewBitmap == null)
      throw new AppException(100000);
  }
}
