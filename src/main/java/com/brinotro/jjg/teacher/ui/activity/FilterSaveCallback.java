/*
 * Shows the filtered thumbnail after a filter run. Code 0 displays thumbBitmap, 100000 shows a
 * failure toast, and other codes show nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class FilterSaveCallback
  implements TaskCallback
{
  final FilterImageActivity activity;

  FilterSaveCallback(FilterImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete(int resultCode, AppException error, Bundle bundle)
  {
    if (resultCode == 0)
      this.activity.imageView.setImageBitmap(this.activity.thumbBitmap);
    else if (resultCode == 100000)
      this.activity.toaster.showMessageRes(R.string.image_process_failed, Toast.LENGTH_LONG);
    // The dialog is closed on every outcome.
    this.activity.dismissDialog();
  }
}
