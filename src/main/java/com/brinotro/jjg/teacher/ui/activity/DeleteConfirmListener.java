/*
 * Calls GalleryCoverIconActivity.deletePhoto and then dismisses the dialog, so the removal starts
 * before the dialog closes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final GalleryCoverIconActivity activity;

  DeleteConfirmListener(GalleryCoverIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    GalleryCoverIconActivity.deletePhoto(this.activity);
    dialog.dismiss();
  }
}
