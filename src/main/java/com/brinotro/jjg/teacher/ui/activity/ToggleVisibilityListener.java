package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

/**
 * Click handler that shows or hides the filter list.
 */
final class ToggleVisibilityListener
  implements View.OnClickListener
{
  final FilterImageActivity activity;

  ToggleVisibilityListener(FilterImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    int visibility = this.activity.imageList.getVisibility();
    // 0 is View.VISIBLE and 8 is View.GONE, so a hidden list takes no layout space.
    this.activity.imageList.setVisibility(visibility == 0 ? 8 : 0);
  }
}
