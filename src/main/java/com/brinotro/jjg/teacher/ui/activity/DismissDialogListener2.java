/*
 * Closes the dialog it is attached to when its button is pressed and does nothing else in the
 * gallery activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DismissDialogListener2
  implements DialogInterface.OnClickListener
{
  final GalleryCoverIconActivity activity;

  DismissDialogListener2(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
