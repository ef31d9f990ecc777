/*
 * Hides the title bar menu on any touch and returns false, leaving the event unconsumed so the
 * view still handles it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class PerformanceTouchListener implements View.OnTouchListener {

    final PerformanceActivity activity;

    PerformanceTouchListener(PerformanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.titleBar.hideMenu();
        return false;
    }

}
