/*
 * Receives progress codes from FileDownloadRequest and hands them to the UI thread.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.request.CodeCallback;

final class DownloadProgressListener implements CodeCallback {
    
    final DownloadTask task;
    
    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void onResultCode(int resultCode) {
        // The code is passed on as a percent; posting through runOnUiThread keeps the TextView
        // update on the main thread.
        task.activity.runOnUiThread(new DownloadProgressRunnable(this, resultCode));
    }
}
