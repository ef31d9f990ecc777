/*
 * Calls GalleryCoverIconActivity.applyCover and then dismisses the dialog, so the cover change
 * starts while the dialog is still showing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener
  implements DialogInterface.OnClickListener
{
  final GalleryCoverIconActivity activity;

  ConfirmDialogListener(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    GalleryCoverIconActivity.applyCover(this.activity);
    dialog.dismiss();
  }
}
