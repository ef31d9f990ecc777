/*
 * Dialog button handler that closes the dialog without touching the photo viewer; the button index
 * passed in is not read.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class PhotoViewDismissListener
        implements DialogInterface.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewDismissListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
