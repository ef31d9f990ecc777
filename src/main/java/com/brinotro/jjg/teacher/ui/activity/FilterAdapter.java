/*
 * Feeds the filter strip with one row per filter known to the activity's imageLoader. Each row
 * shows that filter's icon and name, and rows are recycled through a FilterViewHolder stored as
 * the view tag.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinotro.jjg.teacher.R;

final class FilterAdapter extends BaseAdapter
{
  final FilterImageActivity activity;

  private FilterAdapter(FilterImageActivity activity)
  {
    super();
    this.activity = activity;
  }

  FilterAdapter(FilterImageActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public final int getCount()
  {
    return this.activity.imageLoader.getFilterCount();
  }

  @Override
  public final Object getItem(int position)
  {
    // The item is just the boxed position; filters are looked up through imageLoader.getItem with
    // that index.
    return position;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FilterViewHolder holder;
    // Only a new row is inflated and given a holder. A recycled row reuses the holder in its tag,
    // and both are rebound below.
    if (convertView == null)
    {
      convertView = this.activity.getLayoutInflater().inflate(R.layout.common_gallery_pic_text_item, parent, false);
      holder = new FilterViewHolder(this.activity, convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (FilterViewHolder) convertView.getTag();
    }
    holder.image.setImageResource(this.activity.imageLoader.getItem(position).getIconResource());
    holder.label.setText(this.activity.imageLoader.getItem(position).getName());
    return convertView;
  }
}
