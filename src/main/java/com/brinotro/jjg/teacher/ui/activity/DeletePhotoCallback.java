/*
 * Updates the gallery after a delete request. Success removes the current photo and refreshes the
 * pager, code 400 only shows a toast, and any other code goes to dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class DeletePhotoCallback
  implements TaskCallback
{
  final GalleryCoverIconActivity activity;

  DeletePhotoCallback(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete(int resultCode, AppException error, Bundle bundle)
  {
    if (resultCode == 0)
    {
      Toast.makeText(this.activity, R.string.photo_deleted, Toast.LENGTH_SHORT).show();
      // photoUrls, photoIds and photoCreateTimes are parallel lists, so all three lose the same
      // currentIndex before refreshPager. The removed URL is kept in changedItems.
      this.activity.changedItems.add(this.activity.photoUrls.remove(this.activity.currentIndex));
      this.activity.photoIds.remove(this.activity.currentIndex);
      this.activity.photoCreateTimes.remove(this.activity.currentIndex);
      GalleryCoverIconActivity.refreshPager(this.activity);
      return;
    }
    // Code 400 leaves every list unchanged.
    if (resultCode == 400)
    {
      Toast.makeText(this.activity, R.string.photo_delete_last, Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.dispatchRequest(resultCode, error, -1);
  }
}
