/*
 * Runs on the UI thread to show a progress value in the callback's activity, and skips it when
 * that activity is null or no longer running.
 */
package com.brinotro.jjg.teacher.request;

final class ProgressUpdateRunnable implements Runnable {

    final ActivityProgressCallback callback;
    final int progress;

    ProgressUpdateRunnable(ActivityProgressCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (callback.activity != null && callback.activity.isRunning()) {
            callback.activity.showLoading(progress);
        }
    }

}
