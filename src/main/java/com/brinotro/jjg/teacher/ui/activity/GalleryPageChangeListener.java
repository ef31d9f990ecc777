/*
 * Keeps the gallery activity's position state in step with the pager. Only page selection matters;
 * scroll events are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.support.v4.view.ViewPager;

final class GalleryPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final GalleryCoverIconActivity activity;

  GalleryPageChangeListener(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageSelected(int position)
  {
    // DeletePhotoCallback removes entries at currentIndex, and targetId is read from photoUrls at
    // that same index before the title updates.
    this.activity.currentIndex = position;
    this.activity.targetId = (String) this.activity.photoUrls.get(this.activity.currentIndex);
    this.activity.updateTitle();
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }
}
