/*
 * Opens the image menu, anchored at the clicked view, for targetId, which
 * GalleryPageChangeListener sets to the URL of the visible page.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GalleryInfoClickListener
  implements View.OnClickListener
{
  final GalleryCoverIconActivity activity;

  GalleryInfoClickListener(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    GalleryCoverIconActivity.showImageMenu(this.activity, view, this.activity.targetId);
  }
}
