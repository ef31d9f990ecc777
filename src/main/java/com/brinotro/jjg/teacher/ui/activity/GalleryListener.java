/*
 * Connects a GalleryEventListener to the gallery activity and adds no behaviour of its own.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.gallery.GalleryEventListener;

final class GalleryListener
  implements GalleryEventListener
{
  final GalleryCoverIconActivity activity;

  GalleryListener(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }
}
