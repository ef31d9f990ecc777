/*
 * Dialog button handler that calls setCurrentPhoto on the viewer and then closes the dialog, so
 * the call happens before dismissal.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class PhotoViewReloadListener
        implements DialogInterface.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewReloadListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.setCurrentPhoto();
        dialog.dismiss();
    }

}
