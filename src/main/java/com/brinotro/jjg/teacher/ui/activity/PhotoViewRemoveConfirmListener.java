/*
 * On confirmation, deletes the file at the viewer's current url, returns RESULT_OK (-1) with an
 * empty intent and finishes the viewer. The dialog is dismissed last, after finish has been
 * requested.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brinotro.jjg.teacher.util.FileUtil;

final class PhotoViewRemoveConfirmListener
        implements DialogInterface.OnClickListener {

    final PhotoViewActivity activity;

    PhotoViewRemoveConfirmListener(PhotoViewActivity optActivity) {
        this.activity = optActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileUtil.delete(this.activity.currentUrl);
        Intent intent = new Intent();
        this.activity.setResult(-1, intent);
        this.activity.finish();
        dialog.dismiss();
    }

}
