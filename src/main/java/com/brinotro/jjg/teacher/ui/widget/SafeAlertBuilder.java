/*
 * AlertDialog.Builder whose show swallows any exception thrown while showing and then returns null
 * instead of the dialog, so callers must allow a null result.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

public final class SafeAlertBuilder extends AlertDialog.Builder {
    public SafeAlertBuilder(Context context) {
        super(context);
    }

    @Override
    public final AlertDialog show() {
        AlertDialog dlg = null;
        try {
            dlg = super.show();
        } catch (final Exception e) {
            // ignore
        }
        return dlg;
    }
}
