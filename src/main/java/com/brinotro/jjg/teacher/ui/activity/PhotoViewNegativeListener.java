/*
 * Dialog handler that only dismisses the dialog it belongs to, whichever button index arrives.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class PhotoViewNegativeListener
        implements DialogInterface.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewNegativeListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
