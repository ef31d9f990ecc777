/*
 * AlertDialog subclass whose show ignores any exception thrown by the platform show call.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.AlertDialog;

public final class SafeAlertDialog extends AlertDialog {
    protected SafeAlertDialog() {
        super(null);
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (final Exception e) {
            // ignore
        }
    }
}
