/*
 * Prepares an image given as a Uri. saveUriToFile turns it into a file path kept in imagePath, and
 * that path is then decoded into previewBitmap.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class LoadImageTask extends BackgroundTask
{
  final FilterImageActivity activity;
  Uri uri;

  public LoadImageTask(FilterImageActivity activity, Uri uri)
  {
    super();
    this.activity = activity;
    this.uri = uri;
  }

  @Override
  public final void doInBackground(Bundle bundle)
  {
    // imagePath is set first because SaveFilteredImageTask later decodes the full image from it.
    // If either step returns null, the task fails with code 100000.
    this.activity.imagePath = FilterImageActivity.saveUriToFile(this.activity, this.uri);
    if (this.activity.imagePath == null)
      throw new AppException(100000);
    this.activity.previewBitmap = FilterImageActivity.decodeScaledBitmap(this.activity, this.activity.imagePath, null, 0, false);
    if (this.activity.previewBitmap == null)
      throw new AppException(100000);
  }
}
