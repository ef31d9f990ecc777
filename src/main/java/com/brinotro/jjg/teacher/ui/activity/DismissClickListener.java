/*
 * Dialog button handler that only dismisses the dialog; the stored callback is not used.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    
    final CreateGroupCallback callback;
    
    DismissClickListener(CreateGroupCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
