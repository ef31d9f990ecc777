/*
 * Dismisses the dialog it is attached to when the button is pressed, with no other effect on
 * GalleryCoverIconActivity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final GalleryCoverIconActivity activity;

  CancelDialogListener(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
