/*
 * Hides the camera activity's focus indicator when run, setting it to GONE so it is taken out of
 * layout rather than only made invisible.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class CameraHideHintRunnable
        implements Runnable {
    final CameraActivity activity;

    CameraHideHintRunnable(CameraActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void run() {
        this.activity.focusIndicator.setVisibility(View.GONE);
    }
}
