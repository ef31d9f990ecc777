/*
 * Dialog button handler that copies the stored text to the clipboard, whichever button index is
 * pressed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

final class CopyTextClickListener implements DialogInterface.OnClickListener {
    final JmessageDetailsActivity activity;
    private String text;

    public CopyTextClickListener(JmessageDetailsActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // Any exception from the clipboard service is caught and reported with a copy_failed
        // toast.
        try {
            ((ClipboardManager) JJGApp.appContext.getSystemService("clipboard")).setText(this.text);
        } catch (Exception e) {
            this.activity.toaster.show(R.string.copy_failed, 0);
        }
    }
}
