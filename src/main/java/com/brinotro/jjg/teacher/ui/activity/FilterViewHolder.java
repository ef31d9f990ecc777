/*
 * Caches the icon and label views of one filter row, found once by id in
 * common_gallery_pic_text_item, so FilterAdapter can rebind recycled rows without new lookups.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

final class FilterViewHolder
{
  final FilterImageActivity activity;
  public ImageView image;
  public TextView label;

  public FilterViewHolder(FilterImageActivity activity, View view)
  {
    this.activity = activity;
    this.image = (ImageView) view.findViewById(R.id.gallery_item_iv);
    this.label = (TextView) view.findViewById(R.id.gallery_item_tv);
  }
}
