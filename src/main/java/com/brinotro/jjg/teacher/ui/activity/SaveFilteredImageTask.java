/*
 * Renders the final image. It decodes imagePath through the listener's matrix, writes it as a JPEG
 * with the chosen filter into the temp directory, and stores the file path in resultPath.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.BitmapUtils;

final class SaveFilteredImageTask extends BackgroundTask
{
  final FilterClickListener listener;

  private SaveFilteredImageTask(FilterClickListener listener)
  {
    super();
    this.listener = listener;
  }

  SaveFilteredImageTask(FilterClickListener listener, byte unused)
  {
    this(listener);
  }

  @Override
  public final void doInBackground(Bundle bundle)
  {
    boolean noFilter = this.listener.filter == null;
    // The 1600 argument and the noFilter flag are passed straight to decodeScaledBitmap. The
    // matrix carries the centring and rotations set by FilterClickListener.
    Bitmap bitmap = FilterImageActivity.decodeScaledBitmap(this.listener.activity, this.listener.activity.imagePath, this.listener.matrix, 1600, noFilter);
    if (bitmap == null)
      throw new AppException(100000);
    // Names take the form <tempDir><millis>Filtered.jpeg, so each save writes a new file.
    String path = ImageCache.getTempDir() + System.currentTimeMillis() + "Filtered.jpeg";
    this.listener.activity.resultPath = BitmapUtils.saveBitmapAsJpeg(bitmap, this.listener.filter, path);
    // The decoded bitmap is recycled whether or not the save worked; only after that is a null
    // resultPath reported as code 100000.
    if ((bitmap != null) && (!bitmap.isRecycled()))
      bitmap.recycle();
    if (this.listener.activity.resultPath == null)
      throw new AppException(100000);
  }
}
