package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and name views of one filter row.
 */
final class FilterViewHolder
{
  final FilterImageActivity activity;
  public ImageView image;
  public TextView label;

  public FilterViewHolder(FilterImageActivity activity, View view)
  {
    this.activity = activity;
    this.image = (ImageView) view.findViewById(2131230896);
    this.label = (TextView) view.findViewById(2131230897);
  }
}
