/*
 * Applies a tapped filter to the preview. It shows the filter's name, starts an ApplyFilterTask on
 * previewBitmap behind a progress dialog, and records the position.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.R;

final class FilterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FilterImageActivity activity;

  private FilterItemClickListener(FilterImageActivity activity)
  {
    this.activity = activity;
  }

  FilterItemClickListener(FilterImageActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.goback.setText(this.activity.imageLoader.getItem(position).getName());
    this.activity.loadTask = TaskRunner.create(new ApplyFilterTask(this.activity, this.activity.previewBitmap, position), this.activity.filterCallback);
    this.activity.addThread(this.activity.loadTask);
    this.activity.runTaskWithDialog(R.string.image_processing, this.activity.loadTask);
    // FilterClickListener later reads selectedIndex to choose the filter for the full-size save.
    this.activity.selectedIndex = position;
  }
}
