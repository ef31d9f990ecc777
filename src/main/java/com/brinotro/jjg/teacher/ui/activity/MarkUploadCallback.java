/*
 * Closes the progress dialog when a mark upload ends. On success the exam details screen finishes;
 * on any non-zero code it stays open and shows a failure toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class MarkUploadCallback
  implements TaskCallback
{
  final MarkUploadTask task;

  MarkUploadCallback(MarkUploadTask task)
  {
    this.task = task;
  }

  @Override
  public final void onComplete(int resultCode, AppException error, Bundle bundle)
  {
    this.task.activity.dismissDialog();
    if (resultCode != 0)
    {
      this.task.activity.toaster.showMessageRes(R.string.marks_upload_failed, Toast.LENGTH_LONG);
      return;
    }
    this.task.activity.finish();
  }
}
