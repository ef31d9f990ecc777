/*
 * Dialog button handler that only dismisses the dialog, leaving the photo viewer's state
 * unchanged; which button was pressed is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class PhotoViewCancelListener
        implements DialogInterface.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewCancelListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
