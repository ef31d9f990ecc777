/*
 * Builds a filtered preview on a background thread: it copies the source bitmap, runs the selected
 * filter over the copy and stores the result in the activity's thumbBitmap, which
 * FilterSaveCallback shows on success.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.ui.filter.PixelImage;

final class ApplyFilterTask extends BackgroundTask
{
  final FilterImageActivity activity;
  private Bitmap source;
  private int filterIndex;

  ApplyFilterTask(FilterImageActivity activity, Bitmap source, int filterIndex)
  {
    super();
    this.activity = activity;
    this.source = source;
    this.filterIndex = filterIndex;
  }

  @Override
  public final void doInBackground(Bundle bundle)
  {
    // Working on a copy leaves the source untouched, so each filter choice starts from the same
    // preview.
    Bitmap copy = Bitmap.createBitmap(this.source, 0, 0, this.source.getWidth(), this.source.getHeight(), null, false);
    if (copy == null)
      throw new AppException(100000);
    try
    {
      PixelImage pixelImage = new PixelImage(copy);
      // Index 0 stands for no filter, and the plain copy becomes the thumbnail.
      if (this.filterIndex != 0)
      {
        this.activity.imageLoader.getItem(this.filterIndex).getFilter().applyFilter(pixelImage);
        this.activity.thumbBitmap = pixelImage.getBitmap();
      }
      else
      {
        this.activity.thumbBitmap = copy;
      }
    }
    catch (Exception e)
    {
      // A failure inside filtering is reported as code 100000, the same code used when the copy
      // cannot be made.
      throw new AppException(100000);
    }
  }
}
