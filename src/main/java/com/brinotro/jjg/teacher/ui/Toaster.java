/*
 * Shows text or string resources at the bottom of the screen for one activity, reusing a single
 * toast and only while that activity is running.
 */
package com.brinotro.jjg.teacher.ui;

import android.view.Gravity;
import android.widget.Toast;

public final class Toaster {
    private BaseActivity activity;
    Toast toast;
    public Toaster(final BaseActivity activity) {
        this.activity = activity;
        // One Toast instance is kept, so each new message replaces the previous text.
        toast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
    }
    public final void showMessageRes(final int messageId, final int duration) {
        // Messages are dropped while the activity is not running.
        if (activity.isRunning()) {
            toast.setText(messageId);
            toast.setDuration(duration);
            toast.show();
        }
    }
    public final void show(final int messageId, final int duration) { showMessageRes(messageId, duration); }

    public final void showMessage(final String message, final int duration) {
        if (activity.isRunning()) {
            toast.setText(message);
            toast.setDuration(duration);
            toast.show();
        }
    }
}
