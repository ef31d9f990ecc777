/*
 * Dialog button handler that closes the dialog and does nothing else, so the cache is left as it
 * is.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {    
    final BaseFragmentActivity activity;
    DismissClickListener(final BaseFragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();    
    }
}
