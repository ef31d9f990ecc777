/*
 * Turns TitleAlignment events from the group edit title bar into calls on GroupEditActivity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class GroupEditTopBarListener
  implements TitleAlignmentListener
{
  final GroupEditActivity activity;

  GroupEditTopBarListener(GroupEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAlignmentChanged(TitleAlignment alignment)
  {
    switch (alignment)
    {
    // LEFT acts as back; RIGHT saves the changes.
    case LEFT:
      this.activity.onBackPressed();
      break;
    case RIGHT:
      this.activity.saveChanges();
      break;
    // Any other TitleAlignment value falls through with no action.
    default:
      break;
    }
  }
}
