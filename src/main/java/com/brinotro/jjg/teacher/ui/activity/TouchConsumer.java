/*
 * Touch listener that reports every event as handled, so the view's own touch handling never runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
    final PublishPerformanceActivity activity;

    TouchConsumer(PublishPerformanceActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return true;
    }
}
