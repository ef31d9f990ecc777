/*
 * Runnable that asks MainActivity to show its clear-cache dialog when run.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.showClearCacheDialog();
    }
}
