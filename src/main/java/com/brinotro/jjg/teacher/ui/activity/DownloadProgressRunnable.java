/*
 * Runnable posted to the UI thread that writes the download percentage into the activity's
 * progressText.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class DownloadProgressRunnable implements Runnable {
    
    final DownloadProgressListener listener;
    final int percent;
    
    DownloadProgressRunnable(DownloadProgressListener listener, int percent) {
        this.listener = listener;
        this.percent = percent;
    }
    
    @Override
    public void run() {
        listener.task.activity.progressText.setText("Downloading...(" + percent + "%)");
    }
}
