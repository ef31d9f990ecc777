/*
 * Finishes image loading. Success shows previewBitmap and the filter controls, while failures
 * close the screen, sometimes after a message.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class FilterResultCallback
  implements TaskCallback
{
  final FilterImageActivity activity;

  FilterResultCallback(FilterImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete(int resultCode, AppException error, Bundle bundle)
  {
    if (resultCode == 0)
    {
      this.activity.imageView.setImageBitmap(this.activity.previewBitmap);
      FilterImageActivity.showFilterControls(this.activity);
      this.activity.dismissDialog();
    }
    else if (resultCode == 100000)
    {
      // For code 100000 the message depends on errorCode: 2 means processing failed and any other
      // non-zero value means file not found. When errorCode is 0, this branch does nothing.
      int errorCode = this.activity.errorCode;
      if (errorCode != 0)
      {
        switch (errorCode)
        {
        case 2:
          this.activity.toaster.showMessage(this.activity.getResources().getString(R.string.image_process_failed), Toast.LENGTH_LONG);
          break;
        default:
          this.activity.toaster.showMessage(this.activity.getResources().getString(R.string.file_not_found), Toast.LENGTH_LONG);
          break;
        }
        this.activity.dismissDialog();
        this.activity.finish();
      }
    }
    else
    {
      // Any other non-zero code closes the dialog and the screen without a message.
      this.activity.dismissDialog();
      this.activity.finish();
    }
  }
}
