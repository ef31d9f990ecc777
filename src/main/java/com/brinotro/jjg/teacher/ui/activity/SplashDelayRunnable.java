/*
 * Calls launchNext on the splash activity when run. Whoever posts this runnable decides when the
 * splash screen moves on.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        this.activity.launchNext();
    }
}
