/*
 * Shows or hides imageList on each click. Any state other than VISIBLE, including INVISIBLE, makes
 * it visible.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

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
    // A hidden list takes no layout space.
    this.activity.imageList.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
  }
}
