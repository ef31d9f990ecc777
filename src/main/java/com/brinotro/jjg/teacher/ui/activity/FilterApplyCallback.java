/*
 * Handles the end of a save. It always closes the progress dialog and clears isBusy, the flag
 * FilterClickListener checks before it starts another save.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class FilterApplyCallback
  implements TaskCallback
{
  final FilterImageActivity activity;

  FilterApplyCallback(FilterImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete(int resultCode, AppException error, Bundle bundle)
  {
    this.activity.dismissDialog();
    this.activity.isBusy = false;
    switch (resultCode)
    {
    // Success returns resultPath to the caller. Codes 40000 and 100000 show a failure toast, and
    // other codes only reset the state above.
    case 0:
      this.activity.finishWithResult(this.activity.resultPath);
      break;
    case 40000:
    case 100000:
      this.activity.toaster.showMessageRes(R.string.image_process_failed, Toast.LENGTH_LONG);
      break;
    default:
      break;
    }
  }
}
