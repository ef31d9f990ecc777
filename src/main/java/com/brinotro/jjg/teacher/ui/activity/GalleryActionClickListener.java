/*
 * Opens the cover dialog of GalleryCoverIconActivity on any click, whichever view was clicked.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class GalleryActionClickListener
  implements View.OnClickListener
{
  final GalleryCoverIconActivity activity;

  GalleryActionClickListener(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    GalleryCoverIconActivity.showCoverDialog(this.activity);
  }
}
