/*
 * Ends the filter screen with a null result path, unlike FilterApplyCallback, which passes the
 * saved file's path after a successful save.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ClearImageClickListener
  implements View.OnClickListener
{
  final FilterImageActivity activity;

  private ClearImageClickListener(FilterImageActivity activity)
  {
    this.activity = activity;
  }

  ClearImageClickListener(FilterImageActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finishWithResult((String) null);
  }
}
