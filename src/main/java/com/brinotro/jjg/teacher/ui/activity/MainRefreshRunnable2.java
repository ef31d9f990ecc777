/*
 * Delayed action that shows the activity's hand guide and then cancels the activity's pending
 * delayed task through HandlerUtil.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.util.HandlerUtil;

final class MainRefreshRunnable2 implements Runnable {

    final MainActivity activity;


    MainRefreshRunnable2(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showHandGuide();
        HandlerUtil.cancelTask(activity.delayedTask);
    }
}
