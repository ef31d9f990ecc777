/*
 * Confirms a delete by calling the viewer's deletePhoto and then dismissing the dialog, so the
 * call comes before the dialog closes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class PhotoViewDeleteConfirmListener
        implements DialogInterface.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewDeleteConfirmListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deletePhoto();
        dialog.dismiss();
    }

}
