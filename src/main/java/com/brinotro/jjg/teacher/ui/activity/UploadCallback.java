/*
 * Closes the progress dialog when an upload finishes. On failure the gallery stays open and shows
 * a toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

import java.util.Timer;

final class UploadCallback
  implements TaskCallback
{
  final GalleryCoverIconActivity activity;

  UploadCallback(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete(int resultCode, AppException error, Bundle bundle)
  {
    this.activity.dismissDialog();
    if (resultCode == 0)
    {
      Toast.makeText(this.activity, R.string.operation_done, Toast.LENGTH_SHORT).show();
      // On success the toast stays up while ExitTimerTask waits 1000 ms before returning the
      // result and finishing.
      new Timer().schedule(new ExitTimerTask(this), 1000L);
      return;
    }
    this.activity.toaster.showMessageRes(R.string.operation_failed, Toast.LENGTH_LONG);
  }
}
