/*
 * Handles the filter screen's buttons. Confirm renders the full image with the chosen filter and
 * the current matrix in a SaveFilteredImageTask, while flip and rotate turn the preview by
 * changing the matrix.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.filter.ImageFilter;
import com.brinotro.jjg.teacher.R;

final class FilterClickListener
  implements View.OnClickListener
{
  /**
   * The filter for the pending save, read by SaveFilteredImageTask; null means the image is saved
   * without a filter.
   */
  ImageFilter filter;
  final FilterImageActivity activity;
  private ImageView imageView;
  /**
   * This is the same Matrix object as activity.matrix, so the rotations made here also shape the
   * saved image.
   */
  Matrix matrix;
  private Bitmap bitmap;
  private int initCount;

  FilterClickListener(FilterImageActivity activity)
  {
    this.activity = activity;
    this.imageView = activity.imageView;
    this.matrix = activity.matrix;
    this.bitmap = activity.previewBitmap;
    this.initCount = 0;
  }

  @Override
  public final void onClick(View view)
  {
    // Read again on each click because the load tasks replace previewBitmap after this listener is
    // built.
    this.bitmap = this.activity.previewBitmap;
    // On the first click the image is centred before matrix transforms apply
    if (this.initCount == 0)
    {
      this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
      // Each offset is an integer half of the size gap. For example, a 1080-wide view and an
      // 800-wide bitmap shift the image 140 pixels right.
      this.matrix.postTranslate((this.imageView.getWidth() - this.bitmap.getWidth()) / 2, (this.imageView.getHeight() - this.bitmap.getHeight()) / 2);
      this.initCount++;
    }
    switch (view.getId())
    {
    case R.id.filter_no:
    {
      int index = this.activity.selectedIndex;
      // isBusy blocks a second save while one is running; FilterApplyCallback resets it.
      if (!this.activity.isBusy)
      {
        this.activity.isBusy = true;
        // Index 0 or below is the no-filter entry.
        if (index <= 0)
          this.filter = null;
        else
          this.filter = this.activity.imageLoader.getItem(index).getFilter();
        this.activity.loadTask = TaskRunner.create(new SaveFilteredImageTask(this, (byte) 0), this.activity.thumbCallback);
        this.activity.addThread(this.activity.loadTask);
        this.activity.runTaskWithDialog(R.string.image_processing, this.activity.loadTask);
      }
      break;
    }
    case R.id.filter_btn_flip:
      // Rotations add up on the matrix. This 270 degrees turns the opposite way to the rotate
      // button's 90, and both turn about the view centre.
      this.matrix.postRotate(270.0F, this.imageView.getWidth() / 2, this.imageView.getHeight() / 2);
      this.imageView.setImageMatrix(this.matrix);
      break;
    case R.id.filter_btn_rotate:
      this.matrix.postRotate(90.0F, this.imageView.getWidth() / 2, this.imageView.getHeight() / 2);
      this.imageView.setImageMatrix(this.matrix);
      break;
    default:
      break;
    }
  }
}
