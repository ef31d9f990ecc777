/*
 * Routes taps on the activity list: one position loads older entries, and other rows open message
 * details, do nothing or start an update check, depending on the entity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.ActivityEntity;
import com.brinotro.jjg.teacher.util.UpdateChecker;

final class ActivityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActivityActivity activity;

  ActivityItemClickListener(ActivityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The load-older slot is at adapter count plus one, e.g. position 11 when the adapter holds 10
    // items.
    if (position == this.activity.adapter.getCount() + 1)
    {
      ActivityActivity.loadOlder(this.activity);
    }
    else
    {
      ActivityEntity entity = (ActivityEntity) this.activity.listView.getItemAtPosition(position);
      if (entity != null)
      {
        // Unsupported entries and types outside 1 to 5 both call UpdateChecker.checkUpdate with
        // false.
        if (!entity.isSupported())
        {
          UpdateChecker.checkUpdate(this.activity, false);
        }
        else
        {
          switch (entity.type)
          {
          case 1:
          case 5:
            ActivityActivity.openMessageDetails(this.activity, entity.extUniqueId);
            break;
          // Types 2, 3 and 4 are accepted but have no click action.
          case 2:
          case 3:
          case 4:
            break;
          default:
            UpdateChecker.checkUpdate(this.activity, false);
            break;
          }
        }
      }
    }
  }
}
